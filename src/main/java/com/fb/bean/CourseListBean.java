package com.fb.bean;

/**
 * Answer of the API call of the same name in RetrofitService; only OK, errorCode and message are read.
 */
public class CourseListBean extends ApiBaseBean {
}
