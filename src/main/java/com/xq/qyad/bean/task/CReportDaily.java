/*
 * Body for task/report_daily that sends only the inherited version_code.
 */
package com.xq.qyad.bean.task;

import com.xq.qyad.bean.BaseBean;

public class CReportDaily extends BaseBean {
}
