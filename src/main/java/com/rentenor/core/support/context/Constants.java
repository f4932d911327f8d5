/*
 * Holds application-wide constant codes as static fields: status flags, score and exam type codes,
 * message enums, payment codes and interface command names, plus two paths read from configuration
 * and the JVM at class load. The class is final with a private constructor, so it is neither
 * instantiated nor extended.
 */
package com.rentenor.core.support.context;

import com.rentenor.core.rao.configuration.property.ConfigPropertyUtil;

import java.io.File;

/**
 * 摘       要:系统常量
 */

public  final class Constants { //禁止继承
	/**
	 * Built with File.separator so it matches the host OS, and ends in a separator so a template
	 * file name can be appended directly, e.g. WEB-INF/templates/excel/ on Unix.
	 */
	public final static String TEMPLATES_PATH="WEB-INF"+File.separator+"templates"+File.separator+"excel"+File.separator;
	public final static String BOOLEAN_YES="Y";
	public final static String BOOLEAN_NO="N";
	public final static String BOOLEAN_WAIT="W";
	public final static String BOOLEAN_MOVE="M";
	/**
	 * Integer flags; BOOLEAN_FALSE equals the default 0 of BaseModel's isDeleted.
	 */
	public final static int BOOLEAN_TRUE=1;
	public final static int BOOLEAN_FALSE=0;
	/**
	 * String and int literals declared static final like these are inlined into the classes that
	 * use them, so changing one takes effect there only after those classes are rebuilt.
	 */
	public final static String REQUEST_REDIRECT="redirect:";

	/**
	 * Enum constant names are lower case, so name() returns strings such as tips or org directly.
	 */
	public enum msgType{tips,sysmsg,usermsg};
	public enum msgReceiveType{org,role,user};
	
	private Constants(){}
	
	/**
	 * Unlike the literal constants these are computed once during class initialisation; a failure
	 * in the property lookup makes Constants itself fail to load, and the second value is null if
	 * the xy.root system property is unset.
	 */
	public final static String EDU3_DATAS_LOCALROOTPATH = ConfigPropertyUtil.getInstance().getProperty("web.uploadfile.rootpath");
	public final static String EDU3_CACHE_WEBROOTPATH = System.getProperty("xy.root");
	/**
	 * 是否结算状态,用于资源预订 ：用户方面是否已经支付费用。1-已经预订,计入统计
	 */
	public final static int LEARNBOOKINGFLAG = 1;
	
	/** 
	 * 业务方：edu
	 */
	public final static String FROM_EDU="edu";
	
	/** 
	 * 业务方：pub
	 */
	public final static String FROM_PUB="pub";
	/**
	 * 成绩XML转换相关
	 */
	public final static String ACHIEVEMENTLIST_FILENAME="AchievementList.xml";
	public final static String ZIP_FILE_DIR = "achievement";
	public final static String ZIP_FILE_NAME = "achievement.zip";
	
	public final static String ACHIEVEMENTXML_ENCODING = "GB18030";
	
	/**
	 * 课程成绩类型
	 * 11-100分制成绩
	 * 12-150分制成绩
	 * 20-字符(A/B/C/D,及格/不及格等)
	 * 22:自考本科
	 * 23: 自考专科
	 * 24: 毕业论文
	 */
	public final static String COURSE_SCORE_TYPE_NUMBER = "10";
	/**
	 * Codes are strings, so callers must compare them with equals; the values are two-digit text
	 * such as 11 or 24.
	 */
	public final static String COURSE_SCORE_TYPE_ONEHUNHRED = "11";
	public final static String COURSE_SCORE_TYPE_ONEHUNHRED_FIFTY = "12";
	public final static String COURSE_SCORE_TYPE_CHAR = "20";
	public final static String COURSE_SCORE_TYPE_TWO = "22";//自考本科
	
	public final static String COURSE_SCORE_TYPE_THREE = "23";//自考专科
	
	public final static String COURSE_SCORE_TYPE_FOUR= "24"; // 毕业论文
	
	public final static String COURSE_SCORE_TYPE_FIVE= "25"; //岗前自主训练
	
	/**
	 * 学生考试申请状态:
	 * -1：并未提交考试申请
	 * 0：保存申请，但还未提交
	 * 1：已提交申请
	 * 2：待批准
	 * 3：已经批准
	 * 4:已经发布
	 * 
	 */
	public final static String EXAMRESULT_CHECKSTATUS_INIT = "-1";
	public final static String EXAMRESULT_CHECKSTATUS_SAVE = "0";
	public final static String EXAMRESULT_CHECKSTATUS_SUBMIT = "1";
	public final static String EXAMRESULT_CHECKSTATUS_WAIT = "2";
	public final static String EXAMRESULT_CHECKSTATUS_PASS = "3";
	public final static String EXAMRESULT_CHECKSTATUS_PUBLISH = "4";
	
	/**
	 * 考试成绩状况:（用 课程成绩的异常状况  ）
	 * 0：正常
	 * 1、弃考
	 * 2、作弊
	 * 3、缺考
	 * 4、缓考
	 */
	public final static String EXAMRESULT_ABNORAMITY_0 = "0";
	public final static String EXAMRESULT_ABNORAMITY_1 = "1";
	public final static String EXAMRESULT_ABNORAMITY_2 = "2";
	public final static String EXAMRESULT_ABNORAMITY_3 = "3";
	public final static String EXAMRESULT_ABNORAMITY_4 = "4";
	
	
	
	
	/**
	 * 考试方式：
	 * Y：统考
	 * N：非统考
	 * T：教考分离
	 * Q：开放式
	 * R：面试
	 * G:补(军)考试
	 */
	public final static String EXAMRESULT_TYPE_0 = "N";
	/**
	 * Suffix numbers do not follow the letters: TYPE_0 is N and TYPE_1 is Y, the same values as
	 * BOOLEAN_NO and BOOLEAN_YES.
	 */
	public final static String EXAMRESULT_TYPE_1 = "Y";
	public final static String EXAMRESULT_TYPE_2 = "T";
	public final static String EXAMRESULT_TYPE_3 = "Q";
	public final static String EXAMRESULT_TYPE_4 = "R";
	public final static String EXAMRESULT_TYPE_5 = "G";
	

	
	
	/**
	 * 换行
	 */
	public final static String LINE_BREAK = "\n";

	
	/**
	 * 返回状态
	 */
	public final static String RETURN_STATUS_SUCESS = "0000";
	
	
	
	
	//===========================预定以及付费相关============
	/**
	 * 学生信息维护
	 * 1、添加学生
	 * 2、修改学生
	 * 3、注销学生
	 */
	public final static String EDU_STU_INFO_ADD = "EDU_STU_INFO_ADD";
	/**
	 * The command constants carry their own names as values, so a value read back identifies the
	 * constant.
	 */
	public final static String EDU_STU_INFO_MODIFY = "EDU_STU_INFO_MODIFY";
	public final static String EDU_STU_INFO_CANCEL = "EDU_STU_INFO_CANCEL";

	/**
	 * 订单管理维护
	 * 1、添加订单信息 
	 * 2、批量查询订单审核信息
	 * 3、订单审核结果通知
	 * 4、订单支付信息查询
	 * 5、订单关闭
	 * 
	 */
	public final static String EDU_ORDER_INFO_ADD = "EDU_ORDER_INFO_ADD";

	public final static String EDU_ORDER_RESULT_NOTICE = "EDU_ORDER_RESULT_NOTICE";

	public final static String EDU_BATCH_QUERY = "EDU_BATCH_QUERY";

	public final static String EDU_RESULT_QUERY = "EDU_RESULT_QUERY";

	public final static String EDU_PAYMENT_QUERY = "EDU_PAYMENT_QUERY";

	public final static String EDU_ORDER_INFO_CLOSE = "EDU_ORDER_INFO_CLOSE";

	
	/**
	 * 付费方式
	 * 1.现金支付 2.银行代扣 3.网上银行 4.POS
	 */
	public final static String FEE_PAYMETHOD_CASH = "1";
	
	public final static String FEE_PAYMETHOD_BANKOFWITHHOLD = "2";
	
	public final static String FEE_PAYMETHOD_ECHINABANK = "3";

	public final static String FEE_PAYMETHOD_POS = "4";

	
	
	/**
	 * 付款状态
	 * 1:未划款 2:已划款
	 */
	public final static String FEE_PAYSTATUS_UNPAY = "1";
	
	public final static String FEE_PAYSTATUS_PAYED = "2";
	
	//学位试点申请状态
	//申请中、审核通过、审核未通过
	public final static String DEGREEAPPLYSTATUS_APPLYING = "applying";
	/**
	 * Degree application status values are lower-case words rather than numeric codes, unlike most
	 * codes here.
	 */
	public final static String DEGREEAPPLYSTATUS_PASS = "pass";
	public final static String DEGREEAPPLYSTATUS_NOPASS = "nopass";
}
