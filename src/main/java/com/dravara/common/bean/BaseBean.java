/*
 * Serializable base class holding a mutable integer bean type, which defaults to 1 for every
 * instance.
 */
package com.dravara.common.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    protected int beanType = 1;

    public int getBeanType() {
        return beanType;
    }

    public void setBeanType(int beanType) {
        this.beanType = beanType;
    }
}
