package com.fb.data;

/**
 * Listview的holder内部数据结构
 * @ClassName: ListviewHolder */
public class ListviewHolder {
}
