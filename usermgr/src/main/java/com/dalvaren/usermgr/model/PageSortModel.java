/*
 * Carries paging, sorting and filtering state for one extremecomponents table between a web
 * request and a query. The request constructor reads the current page, the rows per page, the
 * export flag and the sort and filter parameters for a table id. The caller then runs its query
 * with getRowStart and getPageSize and reports the row count through setTotalRows, which passes it
 * back to the table's limit and to a request attribute. The int constructor reads no request, so
 * the maps, limit, request and tableId stay null.
 */
package com.dalvaren.usermgr.model;

import java.io.Serializable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.extremecomponents.table.context.Context;
import org.extremecomponents.table.context.HttpServletRequestContext;
import org.extremecomponents.table.core.Preferences;
import org.extremecomponents.table.core.TableModelUtils;
import org.extremecomponents.table.core.TableProperties;
import org.extremecomponents.table.filter.ExportFilterUtils;
import org.extremecomponents.table.limit.Limit;
import org.extremecomponents.table.limit.LimitFactory;
import org.extremecomponents.table.limit.TableLimit;
import org.extremecomponents.table.limit.TableLimitFactory;
import org.springframework.web.util.WebUtils;

/**
 * 该模型为分页和排序 之用 配合 extremecomponents.tld使用
 */
public class PageSortModel implements Serializable {

	private static final long serialVersionUID = -6120802436604956905L;
	/**
	 * The default of 15 holds only for the int constructor; the request constructor replaces it
	 * with the preference or the _crd parameter.
	 */
	private int pageSize = 15; // 每页多少条
	private int pageNo = 1; // 当页码

	/**
	 * Transient, like pageCount, limit and request, so a deserialized copy has zero counts and no
	 * limit or request; this is why setTotalRows checks both for null.
	 */
	private transient int totalRows = 0; // 总条数
	private transient int pageCount = 0; // 总页数
	private boolean all = false; // 是否选择了全部
	private Map<String, String> orderMap = null;
	private Map<String, String> filterMap = null;

	private transient Limit limit = null;
	private transient HttpServletRequest request = null;
	private String tableId;

	public PageSortModel(HttpServletRequest request) {
		this(request, "ec");
	}

	public PageSortModel(HttpServletRequest request, String tableId) {
		this.request = request;
		if (tableId == null) {
			tableId = "ec";
		}
		this.tableId = tableId;
		Context context = new HttpServletRequestContext(request);
		LimitFactory limitFactory = new TableLimitFactory(context, tableId);
		limit = new TableLimit(limitFactory);
		pageNo = limit.getPage();
		Preferences preferences = new TableProperties();
		preferences.init(null, TableModelUtils
				.getPreferencesLocation(context));
		// Throws NumberFormatException if the preference is missing or not numeric, and so does a
		// non-blank _crd value below; for example, ec_crd=30 gives 30 rows per page.
		int defaultRowsDisplayed = Integer.parseInt(preferences
				.getPreference("table.rowsDisplayed"));
		// 设置显示行数
		// 当前每页显示行数
		String currentRowsDisplay = context.getParameter(tableId + "_crd");
		if (StringUtils.isNotBlank(currentRowsDisplay)) {
			defaultRowsDisplayed = Integer.parseInt(currentRowsDisplay);
		}
		pageSize = defaultRowsDisplayed; // 页大小
		// An export request turns on all, which isAll then reports; otherwise it stays false.
		if (ExportFilterUtils.isExported(context)) {
			all = true;
		}
		// 排序信息
		this.orderMap = WebUtils.getParametersStartingWith(request,
				tableId + "_s_");
		// 过滤信息
		this.filterMap = WebUtils.getParametersStartingWith(request,
				tableId + "_f_");
	}

	public PageSortModel(int pageNo) {
		this.pageNo = pageNo;
	}

	public Map<String, String> getOrderMap() {
		return orderMap;
	}

	public Map<String, String> getFilterMap() {
		return filterMap;
	}

	/**
	 * @return the pageCount
	 */
	public int getPageCount() {
		return pageCount;
	}

	/**
	 * @param pageCount
	 *            the pageCount to set
	 */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * @return the pageNo
	 */
	public int getPageNo() {
		return pageNo;
	}

	/**
	 * @param pageNo
	 *            the pageNo to set
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @param pageSize
	 *            the pageSize to set
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalRows() {
		return totalRows;
	}

	/**
	 * @param totalRows
	 *            the totalRows to set
	 */
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
		// Call this once pageSize is final, because the limit receives both values together.
		if (limit != null) {
			limit.setRowAttributes(totalRows, pageSize);
		}
		// 改变 EXTREMECOMPONENTS 内的总记录数
		if (request != null) {
			// With no tableId set, the prefix is "null".
			request.setAttribute(tableId + "_totalRows", new Integer(totalRows));
		}
	}

	public int getRowStart() {
		// Zero-based offset of the page's first row: page 3 with 15 rows gives (3 - 1) * 15 = 30,
		// and page 1 gives 0.
		return (pageNo - 1) * pageSize;
	}

	public boolean isAll() {
		return all;
	}

	public void setAll(boolean all) {
		this.all = all;
	}

	public String getTableId() {
		return tableId;
	}

	/**
	 * Setting the id here re-reads no parameters; it only changes the prefix of the attribute that
	 * setTotalRows writes.
	 */
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
}
