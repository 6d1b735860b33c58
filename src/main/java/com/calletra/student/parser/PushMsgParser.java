/*
 * Parses a push message list response into PushMsg beans, one for each element of the data array,
 * kept in array order.
 */
package com.calletra.student.parser;

import com.calletra.student.bean.PushMsg;
import com.calletra.student.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PushMsgParser
 * @Description: 推送消息
 */
public class PushMsgParser extends BaseParser<List<PushMsg>> {
	@Override
	public List<PushMsg> parseJSON(String jsonData) throws JSONException {
		LogUtil.d("PushMsgParser", jsonData);
		List<PushMsg> list=new ArrayList<PushMsg>();
		PushMsg pushmsg = null;
		JSONObject jobj = new JSONObject(jsonData);
		// getJSONArray throws when data is missing or null, whereas PushMsgDetailParser returns an
		// empty bean in that case.
		JSONArray array =jobj.getJSONArray("data");
		LogUtil.d("PushMsgParser","推送消息数："+array.length());
		for(int i=0;i<array.length();i++){
			JSONObject  data=array.getJSONObject(i);
			pushmsg = new PushMsg();
			// ret and msg come from the root object, so every bean in the list carries the same
			// values. Note that createtime is read from the key createTime.
			pushmsg.ret = jobj.getInt("ret");
			pushmsg.msg = jobj.getString("msg");
			pushmsg.appUsername = data.getString("appUsername");
			pushmsg.content = data.getString("content");
			pushmsg.createtime = data.getString("createTime");
			pushmsg.device_type = data.getInt("device_type");
			pushmsg.id = data.getInt("id");
			pushmsg.status = data.getInt("status");
			pushmsg.title = data.getString("title");
			pushmsg.titleDescript = data.getString("titleDescript");
			pushmsg.users = data.getString("users");
			list.add(pushmsg);
		}
		return list;
	}
}
