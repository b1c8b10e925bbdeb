/*
 * Holds an expression list together with an int version number for that list.
 */
package com.alex.e.bean.community;

import java.util.List;

/**
 * 类功能介绍：关于表情的实体
 */

public class ThreadExpression {
    public List<Expression> infos;
    public int version;
}
