/*
 * Holds four static contact and collaborator lists shared across the app; each stays null until
 * other code assigns it.
 */
package com.talnorio.util;

import com.talnorio.file.bean.AtCollabsBean;
import com.talnorio.file.bean.ContactBean;

import java.util.ArrayList;

public class UtilsList {
	public static ArrayList<ContactBean> listlocalcontact;// 本地联系人
	public static ArrayList<ContactBean> listservicecontact;// 网络联系人
	public static ArrayList<AtCollabsBean> listatcollabs;// at@
	public static ArrayList<AtCollabsBean> searchcollabs;// 评论
}
