/*
 * Fixes the header and footer types of SimpleAdapter2 to Object, leaving only the data type D.
 */
package com.obtarel.im.adapter;

/**
 * Desc:只有一个数据类型可以用这个适配器
 */
public class SimpleAdapter3<D> extends SimpleAdapter2<Object, D, Object> {

    public SimpleAdapter3() {
        super();
    }

    public SimpleAdapter3(int layoutResId) {
        super(layoutResId);
    }

}
