package com.alex.e.bean.user;

import java.util.List;

/**
 * Profile and settings data. Most int fields are flags where 1 means on or yes, per their
 * comments.
 */
public class UserData {

	public String bbsUid;//bbsUid	String	String	Y	论坛用户id
	public String bbsUserIcon;//bbsUserIcon	String	String	Y	论坛用户icon url
	public String bbsUserName;//bbsUserName	String	String	Y	论坛用户名
	public String bbsUserGender;//bbsUserGender	String	String	Y	论坛用户性别,值为F或者M
	public String groupName;//groupName	String	String	N	身份的名字
	public String loginKey;//loginKey 已8小时为期，需要注意保存提高效率
	public int isAlreadyLogin;//isAlreadyLogin	int	String	N	是否已经登录 1: 是  0: 否
	public int isAllowTodaySign;//isAllowTodaySign
	public String authPhoneNum;//authPhoneNum	String	123****1234	如果不显示，应为''
	public String authPhoneTypeName;
	public int autoOpenAuthPhoneView;//autoOpenAuthPhoneView	int	0	1	是否自动展开授权手机号码的设置视图（用于新注册的用户展开设置手机号码）1是
	public int isShowDeviceModel;//isShowDeviceModel	int	0	1	是否显示设备型号（0）
	public String regDate;//regDate	String	2015-02-02 1:32	注册时间
	public int threadAllTotalNum;//threadAllTotalNum	int		发帖总数
	public int threadAddTotalNum;//threadAddTotalNum	int		加精总数
	public int threadReplieTotalNum;//threadReplieTotalNum	int		被回复总数
	public int threadCollectTotalNum;//threadCollectTotalNum	int		被收藏总数
	public int goldCoinTotalNum;//goldCoinTotalNum	int		金币总数
	public String imJiGuangPassword;//imJiGuangPassword	String	String	Y	极光认证密码

	public int bindQQStatus;//bindQQStatus	int	0	Y	绑定QQ的状态。1：绑定了QQ
	public String qqInputNumber;//qqInputNumber	String	String	N	绑定QQ的输入框值
	public int bindWechatStatus;//bindWechatStatus	int	0	Y	绑定微信的状态。1：绑定了微信
	public String wechatInputNumber;//wechatInputNumber	String	String	N	绑定微信的输入框值
	public int bindWeiboStatus;//bindWeiboStatus	int	0	Y	绑定微博的状态。1：绑定了微博
	public String weiboInputNumber;//weiboInputNumber	String	String	N	绑定微博的输入框值
	public int isAllowDeleteBind;//isAllowDeleteBind	int	0	Y	是否允许删除qq，微信和微博的绑定。1：可以删除
	public int isAllowDeleteAppSave;//isAllowDeleteAppSave	int	0	Y	是否允许删除apns消息推送和IM通道。1：可以删除
	public int threadMessageSoundRemindStatus;//threadMessageSoundRemindStatus	int	0	Y	问答消息声音开关。1：开启
	public int systemMessageSoundRemindStatus;//systemMessageSoundRemindStatus	int	0	Y	系统消息声音开关。1：开启
	public int suipaiMessageSoundRemindStatus;//suipaiMessageSoundRemindStatus	int	0	Y	随拍消息声音开关。1：开启
	public int friendMessageSoundRemindStatus;//friendMessageSoundRemindStatus	int	0	Y	好友消息声音开关。1：开启
	public int moneyMessageSoundRemindStatus;//moneyMessageSoundRemindStatus	int	0	Y	红包消息声音开关。1：开启
	public String birthday;//birthday	String	String	N	生日。格式为：yyyy-MM-dd
	public String email;//email	String	String	N	邮箱
	public String homeText;//homeText	String	String	N	住宅电话的文本
	public String homeNumber;//homeNumber	String	String	N	住宅电话(不含"-" 区号）
	public String introduce;//introduce	String	String	N	个人介绍
	public List<String> tags;//tags	Array|String	Object[6]	Y	标签。tags中的内容是：全部标签"所有标签",标签1,标签2..，当前标签"已有标签"
	public String userHomeInfoPrivacy;//userHomeInfoPrivacy	String	String	Y	在用户首页的个人信息（userHome.privacy.userHomeInfoPrivacy）的隐私设置。值:own=仅自己可见,all=对所有人可见.默认为全部可见
	public String userHomeIndexPrivacy;//userHomeIndexPrivacy	String	String	Y	在个人主页的页面（userHome.privacy.userHomeIndexPrivacy）的隐私设置。值:own=仅自己可见,all=对所有人可见,默认为全部可见
	public String friendAddCheckPrivacy;//friendAddCheckPrivacy	String	String	Y	验证好友请求（userHome.privacy.friendAddCheckPrivacy）的隐私设置。值: allowAll = 允许任何人邀请我成为好友, needCheck = 邀请我成为好友时需要核对问题, notAllow=不允许任何人邀请.默认为允许任何人邀请为好友，不需要核对问题
	/**
	 * These two start at 1, while every other int here starts at 0. A fresh instance therefore
	 * reports connect mode 1 and the reminder as on.
	 */
	public int imJiGuangConnectStatus=1;//imJiGuangConnectStatus	int	0	Y	激光连接IM服务器的方式。1：连接激光进行pull服务。 2：接收apns后，请求4g服务获取离线消息
	public int imJiGuangRemindStatus =1;//imJiGuangRemindStatus	int	0	Y	1：当切换成请求4g服务获取消息时弹出提醒
	public String apartmentNumber;//apartmentNumber	String	String	Y	电话号码
	public String apartmentText;//apartmentText	String	String	N	公寓

	public int friendTotalNum;

	public String bbsUserHonor;

	/**
	 * Prints only part of the fields. Bind statuses, sound switches, counters, privacy settings
	 * and contact fields are left out.
	 */
	@Override
	public String toString() {
		return "UserData{" +
				"bbsUid='" + bbsUid + '\'' +
				", bbsUserIcon='" + bbsUserIcon + '\'' +
				", bbsUserName='" + bbsUserName + '\'' +
				", bbsUserGender='" + bbsUserGender + '\'' +
				", groupName='" + groupName + '\'' +
				", loginKey='" + loginKey + '\'' +
				", isAllowTodaySign=" + isAllowTodaySign +
				", authPhoneNum='" + authPhoneNum + '\'' +
				", autoOpenAuthPhoneView=" + autoOpenAuthPhoneView +
				", isShowDeviceModel=" + isShowDeviceModel +
				", imJiGuangPassword='" + imJiGuangPassword + '\'' +
				", imJiGuangConnectStatus=" + imJiGuangConnectStatus +
				'}';
	}
}
