package com.raldanex.pearbible.kjv.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Edits the active Bible's note for a book and mode. OK saves the text; a Notes tab that opened the
 * dialog then shows it.
 */
public class NoteDialog {

	public static void show(Context context, final Activity activity, final int book, final int mode, int color) {
		final EditText field = new EditText(context);
		String text = AnnotationStore.getNote(book, mode);
		field.setText(text == null ? "" : text);
		new AlertDialog.Builder(context)
			.setTitle(R.string.app_item_note)
			.setView(field)
			.setPositiveButton(R.string.app_item_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AnnotationStore.saveNote(book, mode, field.getText().toString());
					if (activity instanceof Tabs) {
						Tabs.reloadCursor();
						Tabs.resetSelection();
						Tabs.loadIds();
						Tabs.adapter.changeCursor(Tabs.cursor);
					}
				}
			})
			.setNegativeButton(R.string.app_item_cancel, null)
			.show();
	}
}
