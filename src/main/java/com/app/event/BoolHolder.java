/*
 * Event holding one boolean flag, boxed into a Boolean at construction.
 */
package com.app.event;

public class BoolHolder {

    private Boolean flag;

    public BoolHolder(boolean flag){
        this.flag = flag;
    }

}
