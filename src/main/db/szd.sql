-- Schema of the database the app ships as R.raw.szd (AppDatabase.initDatabase copies it to
-- databases/szd.db before the first open). The code creates none of these tables itself
-- (DatabaseHelper.onCreate is empty); searchHistory and commonSearchHistory are created by the
-- screens with TableUtils.createTableIfNotExists and are not here.
-- Version 2 = AppConfig.DB_VERSION: config.shareURL and city.hot (added by onUpgrade for
-- version-1 files) are part of the tables.
-- Column names and types are those ORMLite (SqliteAndroidDatabaseType) gives the db.model classes.
PRAGMA user_version = 2;

-- Server addresses and reference-list versions (ConfigHelper); the row "pro" comes from the
-- config download.
CREATE TABLE `config` (`configType` VARCHAR , `ofServerHost` VARCHAR , `ofServerPort` INTEGER , `apiServerHost` VARCHAR , `apiServerPort` INTEGER , `picURL` VARCHAR , `shareURL` VARCHAR , `webURL` VARCHAR , `resourceURL` VARCHAR , `provVer` INTEGER , `cityVer` INTEGER , `industryVer` INTEGER , `functionVer` INTEGER , `jobVer` INTEGER , PRIMARY KEY (`configType`) ) ;

-- Chat messages and conversations.
CREATE TABLE `msgHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `msgId` VARCHAR , `myUid` INTEGER , `friendUid` INTEGER , `isOut` INTEGER , `isSuccess` INTEGER , `msgType` INTEGER , `content` VARCHAR , `bigImg` VARCHAR , `chatDate` VARCHAR , `timestamp` BIGINT , `ext` VARCHAR , `msgXml` VARCHAR , `unread` INTEGER ) ;
CREATE INDEX `msgHistory_myUid` ON `msgHistory` ( `myUid` );
CREATE INDEX `msgHistory_msgId` ON `msgHistory` ( `msgId` );
CREATE TABLE `msgList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `myUid` INTEGER , `friendUid` INTEGER , `nickname` VARCHAR , `portraitUrl` VARCHAR , `lastMsg` VARCHAR , `lastMsgType` INTEGER , `lastTimestamp` BIGINT , `unread` INTEGER ) ;
-- Group messages: AppDatabase.updateGroupMessageState updates their send state.
CREATE TABLE `GroupMsgHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `msgId` VARCHAR , `myUid` INTEGER , `friendUid` INTEGER , `isOut` INTEGER , `isSuccess` INTEGER , `msgType` INTEGER , `content` VARCHAR , `bigImg` VARCHAR , `chatDate` VARCHAR , `timestamp` BIGINT , `ext` VARCHAR , `msgXml` VARCHAR , `unread` INTEGER ) ;

-- The user's own profile as JSON.
CREATE TABLE `userInfo` (`uid` INTEGER , `json` VARCHAR , PRIMARY KEY (`uid`) ) ;

-- Reference lists downloaded from /common/{province,city,industry,function,job}.html.
CREATE TABLE `province` (`dataId` INTEGER PRIMARY KEY AUTOINCREMENT , `id` INTEGER , `name` VARCHAR ) ;
CREATE TABLE `city` (`dataId` INTEGER PRIMARY KEY AUTOINCREMENT , `id` INTEGER , `pid` INTEGER , `name` VARCHAR , `pinyin` VARCHAR , `hot` INTEGER DEFAULT 0 ) ;
CREATE TABLE `industry` (`id` VARCHAR , `name` VARCHAR , `orderID` INTEGER , PRIMARY KEY (`id`) ) ;
CREATE TABLE `function` (`id` INTEGER , `name` VARCHAR , PRIMARY KEY (`id`) ) ;
CREATE TABLE `job` (`id` INTEGER , `pid` INTEGER , `name` VARCHAR , PRIMARY KEY (`id`) ) ;

-- Reference lists no endpoint serves: only this file fills them. The key is the value sent to
-- the server; 0 ("不限") and salary 99 ("面议") are added by the pickers themselves.
CREATE TABLE `salary` (`id` INTEGER , `key` VARCHAR , `value` VARCHAR , PRIMARY KEY (`id`) ) ;
INSERT INTO `salary` (`id`, `key`, `value`) VALUES
  (1, '1', '2千以下'),
  (2, '2', '2千-3千'),
  (3, '3', '3千-5千'),
  (4, '4', '5千-8千'),
  (5, '5', '8千-1.2万'),
  (6, '6', '1.2万-2万'),
  (7, '7', '2万以上');

CREATE TABLE `education` (`id` INTEGER , `key` VARCHAR , `value` VARCHAR , PRIMARY KEY (`id`) ) ;
INSERT INTO `education` (`id`, `key`, `value`) VALUES
  (1, '1', '高中及以下'),
  (2, '2', '中专'),
  (3, '3', '大专'),
  (4, '4', '本科'),
  (5, '5', '硕士'),
  (6, '6', '博士');

CREATE TABLE `workYears` (`id` INTEGER , `key` INTEGER , `value` VARCHAR , PRIMARY KEY (`id`) ) ;
INSERT INTO `workYears` (`id`, `key`, `value`) VALUES
  (1, 1, '应届生'),
  (2, 2, '1年以下'),
  (3, 3, '1-3年'),
  (4, 4, '3-5年'),
  (5, 5, '5-10年'),
  (6, 6, '10年以上');

CREATE TABLE `workSingleYear` (`id` INTEGER , `key` INTEGER , `value` VARCHAR , PRIMARY KEY (`id`) ) ;
INSERT INTO `workSingleYear` (`id`, `key`, `value`) VALUES
  (1, 1, '应届生'),
  (2, 2, '1年'),
  (3, 3, '2年'),
  (4, 4, '3年'),
  (5, 5, '4年'),
  (6, 6, '5年'),
  (7, 7, '6-10年'),
  (8, 8, '10年以上');

CREATE TABLE `jobStatus` (`id` INTEGER , `key` INTEGER , `value` VARCHAR , PRIMARY KEY (`id`) ) ;
INSERT INTO `jobStatus` (`id`, `key`, `value`) VALUES
  (1, 1, '离职，随时到岗'),
  (2, 2, '在职，考虑机会'),
  (3, 3, '在职，暂不考虑');
