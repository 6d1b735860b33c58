/*
 * Parses a single push message detail into one PushMsg, taking fields from the nested data object
 * plus the top-level ret and msg.
 */
package com.calletra.student.parser;

import com.calletra.student.bean.PushMsg;
import com.calletra.student.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgDetailParser extends BaseParser<PushMsg> {
	@Override
	public PushMsg parseJSON(String jsonData) throws JSONException {
		LogUtil.d("PushMsgDetailParser", jsonData);
		PushMsg pushmsg = new PushMsg();
		JSONObject jobj = new JSONObject(jsonData);
		// When data is absent or JSON null, the returned PushMsg has no fields set. ret and msg
		// stay unset too, because they are only copied after this check.
		if(jobj.isNull("data")){ 
			return pushmsg;
		}
		JSONObject data=jobj.getJSONObject("data");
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
		return pushmsg;
	}
}
