package com.talnorio.file.bean;

import java.util.ArrayList;

/**
 * 发送连接要选的联系人
 */
public class SendLinkContactsList {
	/** 手机联系人 */
	public static ArrayList<ContactBean> listlocalcontact;
	/** 服务器联系人 */
	public static ArrayList<ContactBean> listservicecontact;
}
