/*
 * Worker that saves a shared file. It serialises a SaveShare carrying obj_id and type "file" with
 * fastjson, then passes it to HttpSaveShare.saveShare together with the activity's key and pwd,
 * its handler and the current file name.
 */
package com.talnorio.file;

import com.alibaba.fastjson.JSON;
import com.talnorio.Login.bean.SaveShare;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.http.HttpSaveShare;

class PreviewActivity$18
  implements Runnable
{
  final PreviewActivity this$0;

  PreviewActivity$18(PreviewActivity activity)
  {
    this.this$0 = activity;
  }

  public void run()
  {
    SaveShare saveShare = new SaveShare();
    saveShare.setObj_id(this.this$0.obj_id);
    saveShare.setObj_type("file");
    String json = JSON.toJSONString(saveShare);
    HttpSaveShare.saveShare(this.this$0.key, this.this$0.pwd, json, this.this$0.handler, this.this$0, ((ImageBean)this.this$0.beans.get(this.this$0.current_item)).getFile_name());
  }
}
