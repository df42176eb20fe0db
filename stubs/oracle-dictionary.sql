-- Stand-in, for tests only: Oracle's data dictionary views on H2 in Oracle mode (no Oracle server
-- runs here). It gives the three views that Cache.cacheTablesForOracle reads, over H2's
-- INFORMATION_SCHEMA, in schema SYS, found through the search path, so that they are not listed
-- among the user's tables. Run it on each connection with the H2 URL:
--   jdbc:h2:mem:ora;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'stubs/oracle-dictionary.sql'
CREATE SCHEMA IF NOT EXISTS SYS;

CREATE VIEW IF NOT EXISTS SYS.USER_TAB_COMMENTS AS
SELECT TABLE_NAME, TABLE_TYPE, REMARKS AS COMMENTS
FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = CURRENT_SCHEMA;

CREATE VIEW IF NOT EXISTS SYS.USER_COL_COMMENTS AS
SELECT TABLE_NAME, COLUMN_NAME, REMARKS AS COMMENTS
FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = CURRENT_SCHEMA;

-- data_length is never null, as in Oracle: the character length, else the numeric precision, else 0,
-- and at most 4000, the length Oracle gives its LOBs
CREATE VIEW IF NOT EXISTS SYS.USER_TAB_COLUMNS AS
SELECT TABLE_NAME, COLUMN_NAME, DATA_TYPE,
       LEAST(COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION, 0), 4000) AS DATA_LENGTH,
       ORDINAL_POSITION AS COLUMN_ID
FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = CURRENT_SCHEMA;

SET SCHEMA_SEARCH_PATH PUBLIC, SYS;
