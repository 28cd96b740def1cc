package com.elvofen.speax.database;

/**
 * 抽象了一个表,方便对表进行统一处理(注册,升级)
 */
public interface SqlTable {

	/**
	 * table name
	 */
	public String getTableName();

	/**
	 * Called for tables that already exist when the database version
	 * increases; tables missing from the database are created instead.
	 */
	public void upgrade(DatabaseSession sqlDatabase, int oldVersion,
			int newVersion);

	/**
	 * create table sql
	 * 
	 * @return sql sentence array
	 */
	public String[] getCreateSqls();
}
