-- The database that the setup reads (support contract) and writes (IC_AGGIO), with only the
-- columns that the code names. No rows: nothing here grants an update.
CREATE DATABASE IF NOT EXISTS gestionale;
USE gestionale;

CREATE TABLE IF NOT EXISTS webcli_pw (
  utente VARCHAR(20) NOT NULL,
  keycli INT
);

CREATE TABLE IF NOT EXISTS webcli_ana (
  `Key` INT NOT NULL PRIMARY KEY,
  SwAss VARCHAR(1),
  NoteCtr VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS IC_AGGIO (
  VerKey VARCHAR(10),
  DataKey VARCHAR(12),
  FiltroMese VARCHAR(2),
  FiltroAnno VARCHAR(4),
  CodCli VARCHAR(10),
  Data VARCHAR(16),
  Ver VARCHAR(10),
  Tipo VARCHAR(1),
  Err VARCHAR(1),
  Riv VARCHAR(2),
  CodPro VARCHAR(12),
  CodDsk VARCHAR(255)
);

CREATE USER IF NOT EXISTS 'DB_USER'@'%' IDENTIFIED BY 'DB_PASSWORD';
GRANT ALL PRIVILEGES ON gestionale.* TO 'DB_USER'@'%';
