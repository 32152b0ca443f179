/*
 * Turns a JSON array text from the server into a list of Appreciation records, one per element,
 * copying each field by key; the "appreciationId" key feeds attrsId. Missing keys fall back to the
 * opt* defaults of 0 or an empty string, and text that is not a JSON array yields an empty list
 * after the stack trace is printed.
 */
package com.sylalin.app.utils.system;

import database.Appreciation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	/**
	 * 解析从服务器端返回来的数据格式
	 * 
	 * @param jsonString
	 * @return
	 */
	public static ArrayList<Appreciation> parseJsonString(String jsonString) {
		ArrayList<Appreciation> datas = new ArrayList<Appreciation>();
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				Appreciation data = new Appreciation();
				
				data.setId(object.optLong("id"));// id
				data.setName(object.optString("name"));// 名字
				data.setAttrsId(object.optInt("appreciationId"));//attr id
				data.setImgUrl(object.optString("imgUrl"));// 图片
				data.setPrice(object.optString("price"));// 单价
				data.setInfo(object.optString("info"));// 信息
				data.setType(object.optInt("type"));// 类型
				data.setChooseStatus(object.optInt("chooseStatus"));//使用状态
				
				datas.add(data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return datas;
	}

}
