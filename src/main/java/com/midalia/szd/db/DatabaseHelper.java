/*
 * Wraps the ORMLite SQLite open helper for the app database, named and versioned by AppConfig.
 * DAOs are built lazily by getDao on first request and kept in static fields, so every helper
 * instance shares them. close clears them so they are rebuilt on next use. onCreate creates no
 * tables; the tables are expected to come from the file AppDatabase copies in. onUpgrade patches
 * databases older than version 2 in place.
 */
package com.midalia.szd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.db.model.City;
import com.midalia.szd.db.model.CommonSearchHistory;
import com.midalia.szd.db.model.Config;
import com.midalia.szd.db.model.Education;
import com.midalia.szd.db.model.Function;
import com.midalia.szd.db.model.Industry;
import com.midalia.szd.db.model.Job;
import com.midalia.szd.db.model.JobStatus;
import com.midalia.szd.db.model.MsgHistory;
import com.midalia.szd.db.model.MsgList;
import com.midalia.szd.db.model.Province;
import com.midalia.szd.db.model.Salary;
import com.midalia.szd.db.model.SearchHistory;
import com.midalia.szd.db.model.UserInfo;
import com.midalia.szd.db.model.WorkSingleYear;
import com.midalia.szd.db.model.WorkYears;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper{
	
	private static final String TAG = "DbBase";
	
	public DatabaseHelper(Context context) {
		// A null factory selects the default cursor factory. Raising AppConfig.DB_VERSION is what
		// triggers onUpgrade on existing databases.
		super(context, AppConfig.DB_NAME, null, AppConfig.DB_VERSION);
	}
	
	/**
	 * Lets a caller open a database with a different name, factory or version than the app
	 * defaults.
	 */
	public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	/**
	 * The one shared helper: AppDatabase's instance, so the bundled database is copied before first use.
	 */
	public static AppDatabase getInstance() {
		return AppDatabase.getInstance();
	}

	/**
	 * The open helper calls this only for a database with no version yet. Because it creates
	 * nothing, such a database has no tables unless the bundled copy supplied them.
	 */
	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// The check uses the version stored in the database file, so any file below version 2,
		// including a freshly copied one, gets these changes on first open.
		if(oldVersion < 2) {
			// Statements run in order, each in its own try, so one that fails (e.g. a column that
			// already exists) does not skip the rest. Exceptions are not rethrown.
			try {
				db.execSQL("alter table config add shareURL varchar default ''");
			} catch(Exception e) {
				
			}
			try {
				db.execSQL("alter table city add hot integer default 0");
			} catch(Exception e) {
				
			}
			try {
				// This runs after the hot column is added. Only the listed city names get 1, and
				// all other rows keep the default 0.
				db.execSQL("update city set hot=1 where name in('北京','上海','广州', '深圳', '杭州', " +
						"'成都', '武汉', '厦门', '苏州', '天津', '重庆', '西安')");
			} catch(Exception e) {
				
			}
		}
	}
	
	@Override
	public void close() {
		// After the connection is closed, the cached DAOs are dropped so the next getter call
		// builds fresh ones. Since the fields are static, this affects every instance.
		super.close();
		
		configDao = null;
		msgHistoryDao = null;
		msgListDao = null;
		provinceDao = null;
		cityDao = null;
		industryDao = null;
		functionDao = null;
		jobDao = null;
		userInfoDao = null;
		salaryDao = null;
		educationDao = null;
		searchHistoryDao = null;
		commonSearchHistoryDao = null;
		workYearsDao = null;
		workSingleYearDao = null;
		jobStatusDao = null;
	}
	
	/**
	 * Static, so each DAO is shared by all helper instances and is built by whichever instance
	 * asks first.
	 */
	private static Dao<Config, Integer> configDao = null;
	private static Dao<MsgHistory, Integer> msgHistoryDao = null;
	private static Dao<MsgList, Integer> msgListDao = null;
	private static Dao<Province, Integer> provinceDao = null;
	private static Dao<City, Integer> cityDao = null;
	private static Dao<Industry, Integer> industryDao = null;
	private static Dao<Function, Integer> functionDao = null;
	private static Dao<Job, Integer> jobDao = null;
	private static Dao<UserInfo, Integer> userInfoDao = null;
	private static Dao<Salary, Integer> salaryDao = null;
	private static Dao<Education, Integer> educationDao = null;
	private static Dao<SearchHistory, Integer> searchHistoryDao = null;
	private static Dao<CommonSearchHistory, Integer> commonSearchHistoryDao = null;
	private static Dao<WorkYears, Integer> workYearsDao = null;
	private static Dao<WorkSingleYear, Integer> workSingleYearDao = null;
	private static Dao<JobStatus, Integer> jobStatusDao = null;
	
	/**
	 * Builds the DAO with getDao on the first call and returns the cached one afterwards. A
	 * SQLException means the DAO could not be created; the other getters follow this same pattern.
	 */
	public Dao<Config, Integer> getConfigDao() throws SQLException {
		if(configDao == null)
			configDao = getDao(Config.class);
		
		return configDao;
	}
	
	public Dao<Province, Integer> getProvinceDao() throws SQLException {
		if(provinceDao == null)
			provinceDao = getDao(Province.class);
		
		return provinceDao;
	}
	
	public Dao<City, Integer> getCityDao() throws SQLException {
		if(cityDao == null)
			cityDao = getDao(City.class);
		
		return cityDao;
	}
	
	public Dao<Industry, Integer> getIndustryDao() throws SQLException {
		if(industryDao == null)
			industryDao = getDao(Industry.class);
		
		return industryDao;
	}
	
	public Dao<Function, Integer> getFunctionDao() throws SQLException {
		if(functionDao == null)
			functionDao = getDao(Function.class);
		
		return functionDao;
	}
	
	public Dao<Job, Integer> getJobDao() throws SQLException {
		if(jobDao == null)
			jobDao = getDao(Job.class);
		
		return jobDao;
	}
	
	/**
	 * Both chat-history queries and the raw update statements in AppDatabase go through this DAO.
	 */
	public Dao<MsgHistory, Integer> getMsgHistoryDao() throws SQLException {
		if(msgHistoryDao == null)
			msgHistoryDao = getDao(MsgHistory.class);
		
		return msgHistoryDao;
	}
	
	public Dao<MsgList, Integer> getMsgListDao() throws SQLException {
		if(msgListDao == null)
			msgListDao = getDao(MsgList.class);
		
		return msgListDao;
	}
	
	public Dao<UserInfo, Integer> getUserInfoDao() throws SQLException {
		if(userInfoDao == null)
			userInfoDao = getDao(UserInfo.class);
		
		return userInfoDao;
	}
	
	public Dao<Salary, Integer> getSalaryDao() throws SQLException {
		if(salaryDao == null)
			salaryDao = getDao(Salary.class);
		
		return salaryDao;
	}
	
	public Dao<Education, Integer> getEducationDao() throws SQLException {
		if(educationDao == null)
			educationDao = getDao(Education.class);
		
		return educationDao;
	}
	
	public Dao<SearchHistory, Integer> getSearchHistoryDao() throws SQLException {
		if(searchHistoryDao == null)
			searchHistoryDao = getDao(SearchHistory.class);
		
		return searchHistoryDao;
	}
	
	public Dao<CommonSearchHistory, Integer> getCommonSearchHistoryDao() throws SQLException {
		if(commonSearchHistoryDao == null)
			commonSearchHistoryDao = getDao(CommonSearchHistory.class);
		
		return commonSearchHistoryDao;
	}
	
	public Dao<WorkYears, Integer> getWorkYearsDao() throws SQLException {
		if(workYearsDao == null)
			workYearsDao = getDao(WorkYears.class);
		
		return workYearsDao;
	}
	
	public Dao<WorkSingleYear, Integer> getWorkSingleYearDao() throws SQLException {
		if(workSingleYearDao == null)
			workSingleYearDao = getDao(WorkSingleYear.class);
		
		return workSingleYearDao;
	}
	
	/**
	 * Like the other getters, this is reset to null by close and rebuilt on the next call.
	 */
	public Dao<JobStatus, Integer> getJobStatusDao() throws SQLException {
		if(jobStatusDao == null)
			jobStatusDao = getDao(JobStatus.class);
		
		return jobStatusDao;
	}
}
