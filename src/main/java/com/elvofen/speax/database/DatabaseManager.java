/*
 * Singleton entry point for the app's SQLite store. The constructor registers one SqlTable
 * definition per table, keyed by name. open() hands that registry to a DatabaseSession, which
 * creates or upgrades the schema, and then wraps the session in one DAO per table. The getters
 * return those DAOs, so they are null until open() succeeds. closeDatabase() or release() shuts
 * the session, and a later open() builds fresh DAOs over a new session.
 */
package com.elvofen.speax.database;

import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.h.dao.AuthenticationDao;
import com.elvofen.speax.h.dao.GiftDao;
import com.elvofen.speax.h.dao.GroupDao;
import com.elvofen.speax.h.dao.GroupListDao;
import com.elvofen.speax.h.dao.InterestDao;
import com.elvofen.speax.h.dao.JobDao;
import com.elvofen.speax.h.dao.RecommendAnchorDao;
import com.elvofen.speax.h.dao.SessionStorage;
import com.elvofen.speax.h.dao.UserInterestStorage;
import com.elvofen.speax.h.dao.UserRelationStorage;
import com.elvofen.speax.h.dao.UserStorage;

import java.io.File;
import java.util.HashMap;

public class DatabaseManager {

	private DatabaseSession database;
	/**
	 * Table definitions keyed by getTableName(). A second definition with the same name would
	 * replace the first, and DatabaseSession walks this map's values in HashMap order, not in
	 * registration order.
	 */
	private HashMap<String, SqlTable> tableRegistry = new HashMap<String, SqlTable>();

	private SessionStorage sessionTable;
	private UserStorage userTable;
	private UserRelationStorage userRelationTable;
	private JobDao jobTable;
	private InterestDao interestTable;
	private UserInterestStorage userInterestTable;
	private GroupDao groupTable;
	private GroupListDao groupListTable;
	private RecommendAnchorDao recommendAnchorTable;
	private AuthenticationDao authenticationTable;
	private GiftDao giftTable;

	private static volatile DatabaseManager instance;

	/**
	 * Builds only the table definitions; no file is touched until open().
	 */
	private DatabaseManager() {
		SqlTable table = new SessionStorage.SessionTable();
		tableRegistry.put(table.getTableName(), table);
		table = new UserStorage.UserTable();
		tableRegistry.put(table.getTableName(), table);
		table = new UserRelationStorage.UserRelationTable();
		tableRegistry.put(table.getTableName(), table);
		table = new JobDao.JobTable();
		tableRegistry.put(table.getTableName(), table);
		table = new InterestDao.InterestTable();
		tableRegistry.put(table.getTableName(), table);
		table = new UserInterestStorage.UserInterestTable();
		tableRegistry.put(table.getTableName(), table);
		table = new GroupDao.GroupTable();
		tableRegistry.put(table.getTableName(), table);
		table = new GroupListDao.GroupListTable();
		tableRegistry.put(table.getTableName(), table);
		table = new RecommendAnchorDao.RecommendAnchorTable();
		tableRegistry.put(table.getTableName(), table);
		table = new AuthenticationDao.AuthenticationTable();
		tableRegistry.put(table.getTableName(), table);
		table = new GiftDao.GiftTable();
		tableRegistry.put(table.getTableName(), table);
	}

	/**
	 * Double-checked locking; the field is volatile, so no thread sees instance assigned before
	 * construction finishes.
	 */
	public static DatabaseManager getInstance() {
		if (instance == null) {
			synchronized (DatabaseManager.class) {
				if (instance == null) {
					instance = new DatabaseManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Resolves <app files dir>/database/ElvoFen.db, creating the database directory first so
	 * SQLite can create the file inside it.
	 */
	private File getDatabaseFile() {
		// 获取数据库文件地址
		File dir = AppContext.getAppContext().getFilesDir();
		dir = new File(dir, "database");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "ElvoFen.db");
	}

	public void open(UpgradeListener listener) {
		File dbFile = getDatabaseFile();
		// Closes any session left by an earlier open() before the new connection is made.
		closeDatabase();
		// Schema version stored in the file; raising it makes openDatabase create missing tables
		// and call upgrade() on existing ones.
		int version = 3;
		database = new DatabaseSession();
		boolean result = database.openDatabase(dbFile.getAbsolutePath(), null,
				version, tableRegistry, listener);
		// A failed open is fatal here: the DAOs below are not built, so callers get an exception
		// rather than silently null tables.
		if (result == false) {
			throw new RuntimeException("mSqlDB.openDatebase fail");
		}
		// Every DAO gets the same session, so they share its single transaction ticket.
		sessionTable = new SessionStorage(database);
		userTable = new UserStorage(database);
		userRelationTable = new UserRelationStorage(database);
		jobTable = new JobDao(database);
		interestTable = new InterestDao(database);
		userInterestTable = new UserInterestStorage(database);
		groupTable = new GroupDao(database);
		groupListTable = new GroupListDao(database);
		recommendAnchorTable = new RecommendAnchorDao(database);
		authenticationTable = new AuthenticationDao(database);
		giftTable = new GiftDao(database);
	}

	public DatabaseSession getDatabase() {
		return database;
	}

	public SessionStorage getSessionTable() {
		return sessionTable;
	}

	public UserStorage getUserTable() {
		return userTable;
	}

	public UserRelationStorage getUserRelationTable() {
		return userRelationTable;
	}

	public JobDao getJobTable() {
		return jobTable;
	}

	public InterestDao getInterestTable() {
		return interestTable;
	}

	public UserInterestStorage getUserInterestTable() {
		return userInterestTable;
	}

	public GroupDao getGroupTable() {
		return groupTable;
	}

	public GroupListDao getGroupListTable() {
		return groupListTable;
	}

	public RecommendAnchorDao getRecommendAnchorTable() {
		return recommendAnchorTable;
	}

	public AuthenticationDao getAuthenticationTable() {
		return authenticationTable;
	}

	public GiftDao getGiftTable() {
		return giftTable;
	}

	/**
	 * A second call does nothing, because the field is nulled after the first close.
	 */
	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	public void release() {
		closeDatabase();
	}
}
