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

/**
 * Owns the single open DatabaseSession and one DAO per registered table; every DAO is rebuilt on
 * each open so none keeps a closed session.
 */
public class DatabaseManager {

	private DatabaseSession database;
	/**
	 * Keyed by table name, so two tables reporting the same name would leave only the later one
	 * registered, created and upgraded.
	 */
	private HashMap<String, SqlTable> tableRegistry = new HashMap<String, SqlTable>();

	private SessionStorage userTable;
	private UserStorage accountTable;
	private UserRelationStorage messageTable;
	private JobDao groupTable;
	private InterestDao friendTable;
	private UserInterestStorage contactTable;
	private GroupDao chatTable;
	private GroupListDao sessionTable;
	private RecommendAnchorDao noticeTable;
	private AuthenticationDao settingTable;
	private GiftDao configTable;

	private static volatile DatabaseManager instance;

	/**
	 * Only the table schemas are registered here; the DAOs stay null until open() succeeds, so
	 * getters called earlier return null.
	 */
	private DatabaseManager() {
		SqlTable userTable = new SessionStorage.SessionTable();
		tableRegistry.put(userTable.getTableName(), userTable);
		userTable = new UserStorage.UserTable();
		tableRegistry.put(userTable.getTableName(), userTable);
		userTable = new UserRelationStorage.UserRelationTable();
		tableRegistry.put(userTable.getTableName(), userTable);
		userTable = new JobDao.JobTable();
		tableRegistry.put(userTable.getTableName(), userTable);
		userTable = new InterestDao.InterestTable();
		tableRegistry.put(userTable.getTableName(), userTable);
		userTable = new UserInterestStorage.UserInterestTable();
		tableRegistry.put(userTable.getTableName(), userTable);
		userTable = new GroupDao.GroupTable();
		tableRegistry.put(userTable.getTableName(), userTable);
		userTable = new GroupListDao.GroupListTable();
		tableRegistry.put(userTable.getTableName(), userTable);
		userTable = new RecommendAnchorDao.RecommendAnchorTable();
		tableRegistry.put(userTable.getTableName(), userTable);
		userTable = new AuthenticationDao.AuthenticationTable();
		tableRegistry.put(userTable.getTableName(), userTable);
		userTable = new GiftDao.GiftTable();
		tableRegistry.put(userTable.getTableName(), userTable);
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
	 * Creates the "database" folder under the app files directory if it is missing; a failed
	 * mkdirs is not checked and surfaces later as an open failure.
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

	/**
	 * Closes any current session first, then reopens and replaces every DAO; callers holding DAOs
	 * from an earlier open still point at the old, closed session.
	 */
	public void open(UpgradeListener listener) {
		File dbFile = getDatabaseFile();
		closeDatabase();
		// Schema version passed to openDatabase; raising it makes existing tables run upgrade()
		// and missing ones be created on the next open.
		int version = 3;
		database = new DatabaseSession();
		boolean result = database.openDatabase(dbFile.getAbsolutePath(), null,
				version, tableRegistry, listener);
		// A failed open is fatal here and leaves database set to the unusable session while the
		// DAO fields keep their previous values.
		if (result == false) {
			throw new RuntimeException("mSqlDB.openDatebase fail");
		}
		userTable = new SessionStorage(database);
		accountTable = new UserStorage(database);
		messageTable = new UserRelationStorage(database);
		groupTable = new JobDao(database);
		friendTable = new InterestDao(database);
		contactTable = new UserInterestStorage(database);
		chatTable = new GroupDao(database);
		sessionTable = new GroupListDao(database);
		noticeTable = new RecommendAnchorDao(database);
		settingTable = new AuthenticationDao(database);
		configTable = new GiftDao(database);
	}

	public DatabaseSession getDatabase() {
		return database;
	}

	public SessionStorage getUserTable() {
		return userTable;
	}

	public UserStorage getAccountTable() {
		return accountTable;
	}

	public UserRelationStorage getMessageTable() {
		return messageTable;
	}

	public JobDao getGroupTable() {
		return groupTable;
	}

	public InterestDao getFriendTable() {
		return friendTable;
	}

	public UserInterestStorage getContactTable() {
		return contactTable;
	}

	public GroupDao getChatTable() {
		return chatTable;
	}

	public GroupListDao getSessionTable() {
		return sessionTable;
	}

	public RecommendAnchorDao getNoticeTable() {
		return noticeTable;
	}

	public AuthenticationDao getSettingTable() {
		return settingTable;
	}

	public GiftDao getConfigTable() {
		return configTable;
	}

	/**
	 * After this, getDatabase() returns null but the DAO fields still reference the closed
	 * session.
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
