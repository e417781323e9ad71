<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://www.extremecomponents.org" prefix="ec" %>
<c:set var="query" value="${logQueryForm}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>日志查询</title>
<script>
// the ticked logs, comma-separated
function removeChecked(form) {
    var ids = [], boxes = document.querySelectorAll('input.logid:checked');
    for (var i = 0; i < boxes.length; i++) ids.push(boxes[i].value);
    if (ids.length == 0 || !confirm('确定删除勾选的日志？')) return false;
    form.logids.value = ids.join(',');
    return true;
}
</script>
</head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form name="query" action="logQuery.do" method="post">
    <input type="hidden" name="logids">
    用户编号 <input name="userId" value="<c:out value='${query.userId}'/>">
    日志分类 <select name="logClass"><option value=""></option><c:forEach items="${logClasses}" var="logClass">
        <option value="<c:out value='${logClass.logClassId}'/>" ${logClass.logClassId == query.logClass ? 'selected' : ''}><c:out value="${logClass.logClassName}"/></option></c:forEach>
    </select>
    从 <input name="beginDateShow" value="<c:out value='${query.beginDateShow}'/>">
    到 <input name="endDateShow" value="<c:out value='${query.endDateShow}'/>">
    <button type="submit" name="method" value="listForPage">查询</button>
    <button type="submit" name="method" value="remove" onclick="return removeChecked(this.form)">删除勾选的日志</button>
    <button type="submit" name="method" value="removeAll" onclick="return confirm('确定删除查询到的全部日志？')">删除查询到的全部日志</button>
</form>
<%-- the pages and sorts of the table keep the query, and nothing else of this request --%>
<ec:table items="logList" var="log" tableId="ec" action="logQuery.do" autoIncludeParameters="false"
          retrieveRowsCallback="limit" filterRowsCallback="limit" sortRowsCallback="limit"
          filterable="false" showExports="false" title="系统日志">
    <ec:parameter name="userId" value="${query.userId}"/>
    <ec:parameter name="logClass" value="${query.logClass}"/>
    <ec:parameter name="beginDateShow" value="${query.beginDateShow}"/>
    <ec:parameter name="endDateShow" value="${query.endDateShow}"/>
    <ec:row>
        <ec:column property="xtOplogid" title="选择" sortable="false"><input type="checkbox" class="logid" value="${log.xtOplogid}"></ec:column>
        <ec:column property="userId" title="用户编号"><c:out value="${log.xtUser.userId}"/></ec:column>
        <ec:column property="userName" title="用户名称"><c:out value="${log.xtUser.userName}"/></ec:column>
        <ec:column property="xtOplogtime" title="时间" cell="date" format="yyyy-MM-dd HH:mm:ss"/>
        <ec:column property="logClassName" title="日志分类"><c:out value="${log.xtLogClass.logClassName}"/></ec:column>
        <ec:column property="xtOplogdescribe" title="描述"/>
        <ec:column property="xtOplogipaddress" title="IP地址"/>
    </ec:row>
</ec:table>
</body>
</html>
