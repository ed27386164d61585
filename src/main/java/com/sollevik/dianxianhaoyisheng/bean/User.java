/*
 * Gson model of the user record that MyApplication stores as JSON; setters let code change uid,
 * uname, uface, utelphone, upwd and usex before saving, while ucode and ischeckin only come from
 * parsed data.
 */
package com.sollevik.dianxianhaoyisheng.bean;

/** 用户 (Gson) */
public class User {
    private String uid, uname, uface, utelphone, upwd, usex, ucode, ischeckin;
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getUface() { return uface; }
    public void setUface(String uface) { this.uface = uface; }
    public String getUtelphone() { return utelphone; }
    public void setUtelphone(String utelphone) { this.utelphone = utelphone; }
    public String getUpwd() { return upwd; }
    public void setUpwd(String upwd) { this.upwd = upwd; }
    public String getUsex() { return usex; }
    public void setUsex(String usex) { this.usex = usex; }
    public String getUcode() { return ucode; }
    public String getIscheckin() { return ischeckin; }
}
