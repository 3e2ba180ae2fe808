/*
 * Turns one row of the raw query in AppDatabase.pagingMsgHistory into a MsgHistory, reading each
 * of the 14 columns by position.
 */
package com.midalia.szd.db;

import com.j256.ormlite.dao.RawRowMapper;
import com.midalia.szd.db.model.MsgHistory;

import java.sql.SQLException;

class PagingMsgHistoryMapper implements RawRowMapper<MsgHistory> {

	final AppDatabase owner;
	
	PagingMsgHistoryMapper(AppDatabase owner) {
		this.owner = owner;
	}
	
	@Override
	public MsgHistory mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
		MsgHistory chatHistory = new MsgHistory();
		// Positions 0 to 13 must match the select list in pagingMsgHistory. Numeric columns are
		// parsed from text, so a NULL there throws NumberFormatException.
		chatHistory.setId(Integer.parseInt(resultColumns[0]));
		chatHistory.setMyUid(Integer.parseInt(resultColumns[1]));
		chatHistory.setFriendUid(Integer.parseInt(resultColumns[2]));
		chatHistory.setIsOut(Integer.parseInt(resultColumns[3]));
		chatHistory.setMsgType(Integer.parseInt(resultColumns[4]));
		chatHistory.setContent(resultColumns[5]);
		chatHistory.setChatDate(resultColumns[6]);
		chatHistory.setTimestamp(Long.parseLong(resultColumns[7]));
		chatHistory.setBigImg(resultColumns[8]);
		chatHistory.setIsSuccess(Integer.parseInt(resultColumns[9]));
		chatHistory.setMsgXml(resultColumns[10]);
		chatHistory.setMsgId(resultColumns[11]);
		chatHistory.setExt(resultColumns[12]);
		// The last selected column is unread, parsed as an int.
		chatHistory.setUnread(Integer.parseInt(resultColumns[13]));

		return chatHistory;
	}

}
