-- Builds the KJV database that ships as res/raw/raw_db_en_0 and raw_db_en_1:
--   sqlite3 bible_kjv.db < bible_kjv.sql && split -n 2 -d -a 1 bible_kjv.db ../res/raw/raw_db_en_
-- AppUtils.getDbInfo gives the size of the file it makes.
CREATE TABLE b_titles (_id INTEGER PRIMARY KEY, name TEXT, description TEXT, author TEXT, time TEXT);
INSERT INTO b_titles VALUES (1, 'Genesis', 'The creation of the world, the fall, the flood, and the lives of Abraham, Isaac, Jacob and Joseph.', 'Moses', 'c. 1445-1405 BC');
INSERT INTO b_titles VALUES (2, 'Exodus', 'Israel is delivered from slavery in Egypt and receives the Law at Sinai.', 'Moses', 'c. 1445-1405 BC');
INSERT INTO b_titles VALUES (3, 'Leviticus', 'The laws of sacrifice, priesthood and holiness for the people of Israel.', 'Moses', 'c. 1445-1405 BC');
INSERT INTO b_titles VALUES (4, 'Numbers', 'Israel is counted and wanders forty years in the wilderness before Canaan.', 'Moses', 'c. 1445-1405 BC');
INSERT INTO b_titles VALUES (5, 'Deuteronomy', 'Moses restates the Law to Israel before it enters the promised land.', 'Moses', 'c. 1445-1405 BC');
CREATE TABLE mark (_id INTEGER PRIMARY KEY, _name_bible TEXT, _id_rec INTEGER, _num INTEGER, parent TEXT, current TEXT, text TEXT, time INTEGER, color TEXT);
CREATE TABLE bookmark (_id INTEGER PRIMARY KEY, _name_bible TEXT, _id_rec INTEGER, _num INTEGER, parent TEXT, current TEXT, text TEXT, time INTEGER);
CREATE TABLE note (_id INTEGER PRIMARY KEY, _name_bible TEXT, _id_rec INTEGER, _num INTEGER, parent TEXT, current TEXT, text TEXT, time INTEGER, as_description INTEGER);
