/*
 * Each bean exposes a BeanModel through which its properties are read and written.
 */
package com.belralin.bean;

public interface Bean {
	BeanModel<? extends Bean> getInfo();
}
