/*
 * Holds one shared database helper for the app, plus the queries run on chat history, the chat
 * list, notices and province and city data. The first getInstance call builds the helper and runs
 * initDatabase. That step copies the bundled database file from raw resources into the databases
 * folder once, guarded by a preference flag. Each query method takes a cached DAO from
 * DatabaseHelper and uses either the ORMLite query builder or raw SQL. Several of them limit rows
 * to the current user's id. A SQLException inside a query method is printed and leaves a false,
 * null or zero result rather than propagating.
 */
package com.midalia.szd.db;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.GenericRawResults;
import com.midalia.szd.R;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.LogUtils;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.model.PersonUser;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.db.model.City;
import com.midalia.szd.db.model.MsgHistory;
import com.midalia.szd.db.model.MsgList;
import com.midalia.szd.db.model.Province;
import com.midalia.szd.service.XmppService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * APP的数据库管理类
 */
public class AppDatabase extends DatabaseHelper {

	/**
	 * Created by the first getInstance call and reused after that; DatabaseHelper.getInstance
	 * hands out this same object.
	 */
	private static AppDatabase instance;
	/**
	 * Computed once, when the class loads: the folder where the application context keeps its databases.
	 */
	private static String databasePath = SzdApplication.getAppContext().getDatabasePath(AppConfig.DB_NAME).getParent();

	public AppDatabase(Context context) {
		super(context);
	}

	/**
	 * Runs initDatabase before returning the new helper, so the bundled file is in place before
	 * any caller reaches a DAO through it.
	 */
	public static AppDatabase getInstance() {
		if (instance == null) {
			instance = new AppDatabase(SzdApplication.getAppContext());
			instance.initDatabase();
		}

		return instance;
	}

	/**
	 * 拷贝APP自带的基础数据到APP数据库里面
	 */
	public void initDatabase() {
		try {
			String fileName;
			// The preference flag decides whether to copy, not whether the file exists, so the
			// copy runs at most once per preferences store.
			boolean isCopied = PreferenceUtils.getBool(SzdApplication.getAppContext(), "Database_Copied", false);
			if (!isCopied) {
				File dir = new File(databasePath);
				if (!dir.exists()) {
					// mkdir creates only the last folder level, and its result is not checked.
					dir.mkdir();
				}

				// This is the file the helper opens by AppConfig.DB_NAME, so the copied file
				// becomes the app database, replacing whatever was there.
				fileName = databasePath + "/" + AppConfig.DB_NAME;

				InputStream is = SzdApplication.getAppContext().getResources().openRawResource(R.raw.szd);
				FileOutputStream fos = new FileOutputStream(fileName);

				byte[] buffer = new byte[1024];
				int count;

				// read returns -1 at end of stream, so the loop copies up to 1024 bytes per pass
				// until the stream is exhausted.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}

				fos.flush();
				fos.close();
				is.close();

				// The flag is set only after the whole copy has been flushed and closed. An
				// exception earlier leaves it false, so the next call copies again.
				PreferenceUtils.setBool(SzdApplication.getAppContext(), "Database_Copied", true);
				LogUtils.d("数据库复制完成");
			} else
				LogUtils.d("数据库已经复制过了，不需要再复制");
		} catch (Exception ex) {
			// Any failure is printed and swallowed; getInstance still returns the helper.
			ex.printStackTrace();
		}
	}

	/**
	 * 插入一条新的聊天列表的列表数据到数据库
	 */
	public boolean InsertMsgList(MsgList model) {
		try {
			getMsgListDao().create(model);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 分页检索出第一次最后的聊天记录
	 */
	public List<MsgHistory> pagingMsgHistoryFirstPage(int friendUid) {
		// Stays null when the query throws; when no rows match, an empty list is returned instead.
		List<MsgHistory> list = null;

		try {
			// The user id comes from a stored preference string here, while pagingMsgHistory reads
			// it from XmppService.
			String myUid = PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(),
					"user_login_info", "user_uid");

			long limit = AppConfig.MSG_LIST_PAGE_SIZE;
			// The inner query keeps the newest rows by descending id and the outer one puts them
			// back in ascending order. Example: ids 1..50 with a page size of 20 give 31..50,
			// oldest first. The select list order must match the column indexes read by
			// FirstPageMsgHistoryMapper.
			GenericRawResults<MsgHistory> rawResult = getMsgHistoryDao().queryRaw("select " + "id,myUid,friendUid,isOut,msgType,content,chatDate,"
					+ "timestamp,bigImg,isSuccess,msgXml,msgId,ext,unread " + "from(select * from MsgHistory where myUid=\"" + myUid
					+ "\" and friendUid=\"" + friendUid
					+ "\" order by id desc limit " + limit + ") order by id asc;", new FirstPageMsgHistoryMapper(this));

			list = new ArrayList<MsgHistory>();
			for (MsgHistory s : rawResult) {
				list.add(s);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 翻页取出比指定记录ID小的最新的第一页记录
	 * 
	 * @param friendUid
	 *            当前聊天对应的好友ID
	 * @param lastMsgId
	 *            当前所有已经读取的记录中最小的记录ID
	 */
	public List<MsgHistory> pagingMsgHistory(int friendUid, int lastMsgId) {
		List<MsgHistory> list = null;

		try {
			// This is the same query as the first page, with an added id below lastMsgId.
			int myUid = XmppService.getMyUid();

			long limit = AppConfig.MSG_LIST_PAGE_SIZE;
			// Example: with lastMsgId 31 and a page size of 20, the inner query takes ids 30 down
			// to 11 and the result is 11..30 in ascending order. It returns an empty list once no
			// older rows remain.
			GenericRawResults<MsgHistory> rawResult = getInstance().getMsgHistoryDao().
					queryRaw("select " + "id,myUid,friendUid,isOut,msgType,content,chatDate,"
							+ "timestamp,bigImg,isSuccess,msgXml,msgId,ext,unread " + "from(select * from MsgHistory where myUid=\"" + myUid
							+ "\" and friendUid=\"" + friendUid + "\" and id<" + lastMsgId
							+ " order by id desc limit " + limit + ") order by id asc;", new PagingMsgHistoryMapper(this));

			list = new ArrayList<MsgHistory>();
			for (MsgHistory s : rawResult) {
				list.add(s);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 通知消息分页：取当前用户收到的、记录ID大于 lastMsgId 的下一页通知
	 */
	public ArrayList<MsgHistory> pagingNotice(int lastMsgId) {
		ArrayList<MsgHistory> list = null;

		try {
			// Rows come in ascending id order, starting just after lastMsgId. Passing the largest
			// id seen so far fetches the next notices, oldest first, at most one page size of
			// them.
			list = new ArrayList<MsgHistory>(getMsgHistoryDao().queryBuilder().orderBy("id", true)
					.limit((long) AppConfig.MSG_LIST_PAGE_SIZE).where().eq("myUid", XmppService.getMyUid())
					.and().eq("friendUid", AppConfig.NOTICE_UID).and().gt("id", lastMsgId).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 更新聊天记录中的图片路径
	 * 
	 * @param smallImg
	 *            缩略图路径,为空的时候不更新
	 * @param bigImg
	 *            大图路径,为空的时候不更新
	 */
	public boolean updateMsgHistoryImagePath(int id, String smallImg, String bigImg) {
		boolean flag = false;
		try {
			List<String> args = new ArrayList<String>();
			// Every call marks the row successful and clears msgXml. The two paths are added only
			// when they are non-empty.
			String updateFields = " isSuccess=1,msgXml='' ";
			if (!TextUtils.isEmpty(smallImg)) {
				updateFields += ",content=?";
				args.add(smallImg);
			}
			if (!TextUtils.isEmpty(bigImg)) {
				updateFields += ",bigImg=?";
				args.add(bigImg);
			}

			// Placeholders are appended in the same order their values go into args. Example:
			// smallImg "a" with an empty bigImg gives " isSuccess=1,msgXml='' ,content=?" with
			// args ["a"].
			String statement = "update msgHistory set " + updateFields + " where id=" + id;
			getMsgHistoryDao().updateRaw(statement, args.toArray(new String[args.size()]));

			// This is true even when no row has the given id, because the updated row count is not
			// checked.
			flag = true;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}

		return flag;
	}

	/**
	 * 获取所有的聊天列表
	 */
	public List<MsgList> getAllMsgList() {
		int myUid = XmppService.getMyUid();
		List<MsgList> msgList = null;

		try {
			// Returns the current user's conversations with the largest lastTimestamp first, or
			// null if the query fails.
			msgList = getMsgListDao().queryBuilder().orderBy("lastTimestamp", false).where().eq("myUid", myUid).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return msgList;
	}

	/**
	 * 获取正在聊天的聊天信息
	 * 
	 * @param friendUid
	 *            要聊天的的好友ID
	 */
	public MsgList getMsgList(int friendUid) {
		int myUid = XmppService.getMyUid();

		MsgList msgList = null;
		try {
			// queryForFirst returns null when there is no conversation with this friend. If there
			// are several, the one with the latest lastTimestamp wins.
			msgList = getMsgListDao().queryBuilder().orderBy("lastTimestamp", false).where().eq("myUid", myUid).and().eq("friendUid", friendUid)
					.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return msgList;
	}

	public int getPrivateMsgUnreadCount() {
		int count = 0;

		try {
			GenericRawResults<String[]> resList = getInstance().getMsgListDao().
					queryRaw("select sum(unread) from msgList where myUid = ?",
							String.valueOf(XmppService.getMyUid()));
			// sum over zero rows yields NULL, which arrives as a null entry and leaves count at 0.
			// "0" is skipped for the same result.
			String[] counts = resList.getFirstResult();
			if (counts != null && counts.length > 0
					&& counts[0] != null && !counts[0].equals("0"))
				count = Integer.parseInt(counts[0]);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * 重置该对话的未读消息数量为0
	 */
	public boolean resetPrivateMsgUnreadCount(int friendUid) {
		try {
			int myUid = XmppService.getMyUid();

			String statement = "update msgList set unread=0 where myUid=\"" + myUid + "\" and friendUid=\""
					+ friendUid + "\"";

			// This returns true even if no conversation row matched.
			getMsgListDao().updateRaw(statement);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 查询是否存在该消息
	 * 
	 * @param msgId
	 *            消息ID
	 */
	public boolean isExistMsg(String msgId) {
		boolean exist = false;

		try {
			// A raw query through any DAO of this helper runs on the whole database, so the
			// MsgHistory table is named in the SQL.
			GenericRawResults<String[]> resList = getInstance().getMsgListDao().
					queryRaw("select count(id) from MsgHistory where msgId = ?", msgId);
			String[] counts = resList.getFirstResult();
			if (counts != null && counts.length > 0
					&& counts[0] != null && !counts[0].equals("0"))
				exist = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return exist;
	}

	public boolean updateMsgListUserInfo(final PersonUser user) {
		boolean flag = false;

		try {
			// Matches on friendUid only, so rows for every local account with this friend change.
			// A null nickname or thumbnail is stored as an empty string.
			String statement = "update msgList set nickname=?,portraitUrl=? where friendUid=" + user.uid;

			getMsgListDao().updateRaw(statement, user.nickname == null ? "" : user.nickname,
					user.thumbnail == null ? "" : user.thumbnail);

			// This is true even when no conversation has this friend.
			flag = true;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}

		return flag;
	}

	/**
	 * 创建或更新省份信息
	 */
	public boolean createOrUpdateProvince(Province province) {
		boolean flag = false;

		try {
			// The lookup is by the "id" column. If several rows match, only the first is used.
			List<Province> list = getProvinceDao().queryForEq("id", province.getId());
			if (list != null && list.size() > 0) {
				Province dbModel = list.get(0);
				// The stored dataId is carried over to the incoming object before update, so the
				// existing row is written over instead of a new one being added.
				province.setDataId(dbModel.getDataId());
				getProvinceDao().update(province);
			} else
				getProvinceDao().create(province);

			flag = true;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}

		return flag;
	}

	/**
	 * 创建或更新城市信息
	 */
	public boolean createOrUpdateCity(City city) {
		boolean flag = false;

		try {
			// This follows the same create-or-update steps as createOrUpdateProvince, keyed on the
			// city's id column.
			List<City> list = getCityDao().queryForEq("id", city.getId());
			if (list != null && list.size() > 0) {
				City dbModel = list.get(0);
				city.setDataId(dbModel.getDataId());
				getCityDao().update(city);
			} else
				getCityDao().create(city);

			flag = true;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}

		return flag;
	}

	/**
	 * 更新聊天记录的状态
	 * 
	 * @param msgId
	 *            消息ID
	 */
	public boolean updatePrivateMessageState(String msgId, int status) {
		boolean updated = false;

		try {
			int updateRow = 0;

			// Status 1 also clears msgXml. The isSuccess!=1 condition means a row already marked 1
			// never changes, so a later status cannot overwrite success. Returns true only when a
			// row changed. For example, a second call with status 1 returns false.
			if (status == 1)
				updateRow = getMsgHistoryDao().updateRaw("update MsgHistory set isSuccess=" + status + ",msgXml='' where msgId=? and isSuccess!=1", msgId);
			else
				updateRow = getMsgHistoryDao().updateRaw("update MsgHistory set isSuccess=" + status + " where msgId=? and isSuccess!=1", msgId);

			if (updateRow > 0)
				updated = true;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}

		return updated;
	}

	/**
	 * 更新聊天记录的状态
	 * 
	 * @param msgId
	 *            消息ID
	 */
	public boolean updateGroupMessageState(String msgId, int status) {
		boolean updated = false;

		try {
			int updateRow = 0;

			// This is the same rule as updatePrivateMessageState, applied to the GroupMsgHistory
			// table through a raw update on the MsgHistory DAO.
			if (status == 1)
				updateRow = getMsgHistoryDao().updateRaw("update GroupMsgHistory set isSuccess=" + status + ",msgXml='' where msgId=? and isSuccess!=1", msgId);
			else
				updateRow = getMsgHistoryDao().updateRaw("update GroupMsgHistory set isSuccess=" + status + " where msgId=? and isSuccess!=1", msgId);

			if (updateRow > 0)
				updated = true;
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}

		return updated;
	}
}
