/*
 * Holds the string codes and numeric dictionary spec ids shared by the linkage and warning code.
 * The codes are compared as strings, and the same value recurs across groups: both stop states are
 * "0", and "1" is the normal group state, the user push target, email push and the compare trigger
 * type. A check must therefore use the constant of the matching group, not the raw value.
 */
package com.ai.bss.linkage.constant;

/**
 * Has only static final members, so it is never instantiated and serves purely as a namespace for
 * these values.
 */
public class LinkageConsts {

	/**
	 * 规则关联类型-修改的复杂触发规则
	 */
	public static final String LINKAGE_RULE_OPERATOR_TYPE = "M";

	/**
	 * 告警规则状态-停用
	 */
	public static final String WARN_RULE_STATE_STOP = "0";

	/**
	 * 联动规则状态-停用
	 */
	public static final String LINKAGE_RULE_STATE_STOP = "0";

	/**
	 * 分组成员状态类型
	 */
	public static final String GROUP_STATE_NORMAL = "1";

	/**
	 * 告警推送对象类型-1：单个用户,2：用户组
	 */
	public static final String WARN_PUSH_OBJECT_TYPE_GROUP = "2";

	/**
	 * 分组推送对象类型 - 1：单个用户,2：用户组
	 */
	public static final String GROUP_PUSH_OBJECT_TYPE_USER = "1";

	/**
	 * 告警推送方式-1邮件
	 */
	public static final String WARN_PUSH_TYPE_EMAIL = "1";

	/**
	 * 告警推送方式-2站内
	 */
	public static final String WARN_PUSH_TYPE_MESSAGE = "2";

	/**
	 * 告警推送方式-3微信
	 */
	public static final String WARN_PUSH_TYPE_WECHAT = "3";

	/**
	 * 告警规则状态字典格式id
	 */
	public static final long WARN_RULE_STATE_SPEC_ID = 802003L;

	/**
	 * 告警规则等级字典格式id
	 */
	public static final long WARN_RULE_LEVEL_SPEC_ID = 802001L;

	/**
	 * 告警状态字典格式id
	 */
	public static final long WARN_STATE_SPEC_ID = 802002L;

	/**
	 * 联动规则状态字典格式id
	 */
	public static final long LINKAGE_RULE_STATE_SPEC_ID = 802004L;

	/**
	 * 联动规则触发类型字典格式id
	 */
	public static final long LINKAGE_RULE_TRIGGER_TYPE_SPEC_ID = 802005L;

	/**
	 * 联动规则动作类型字典格式id
	 */
	public static final long LINKAGE_RULE_ACTION_TYPE_SPEC_ID = 802006L;

	/**
	 * 联动规则触发类型-值比较
	 */
	public static final String LINKAGE_RULE_TRIGGER_VALUE_TYPE_COMPARE = "1";

	/**
	 * 联动规则触发类型-正则表达式
	 */
	public static final String LINKAGE_RULE_TRIGGER_VALUE_TYPE_REGULAR = "2";

	/**
	 * 联动规则触发类型-js脚本
	 */
	public static final String LINKAGE_RULE_TRIGGER_VALUE_TYPE_JS = "3";



}
