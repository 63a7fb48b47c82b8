/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.dravara.milu.bean;

public class ClickEvent {

}
