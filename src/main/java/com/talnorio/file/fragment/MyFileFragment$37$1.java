/*
 * Worker task that fetches the cloud list with an HTTP GET and parses the JSON into
 * StatusCodeAndTeam using fastjson. It posts that object's result to the fragment's handler as
 * message 41.
 */
package com.talnorio.file.fragment;

import com.alibaba.fastjson.JSON;
import com.talnorio.leftnavigation.team.StatusCodeAndTeam;
import com.talnorio.util.HttpUtils;
import com.talnorio.util.Util;

class MyFileFragment$37$1 implements Runnable {

	final MyFileFragment$37 outer;

	MyFileFragment$37$1(MyFileFragment$37 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		String httpUrl = "http://www.cloudstore.example/api/cloud/list";
		String jsonResult = HttpUtils.httpGet(this.outer.fragment.handler,
				httpUrl, this.outer.fragment.getActivity());
		// When httpGet returns null, no message 41 is sent.
		if (jsonResult != null) {
			StatusCodeAndTeam stcAnd = (StatusCodeAndTeam) JSON.parseObject(
					jsonResult, StatusCodeAndTeam.class);
			
			Util.sendMsg(this.outer.fragment.handler, 41,
					stcAnd.getResult());
		}
	}
}
