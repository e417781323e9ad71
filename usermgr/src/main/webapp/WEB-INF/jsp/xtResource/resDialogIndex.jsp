<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="treeVar" value="str"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择资源</title></head>
<body>
<div style="float:left;width:40%"><%@ include file="/WEB-INF/jsp/common/tree.jsp" %></div>
<iframe name="list" src="about:blank" style="width:55%;height:400px"></iframe>
<script>
// the list frame hands the chosen resource to this window's opener, named by the same parameters
tree.onClick = function (id) {
    var query = new URLSearchParams(location.search);
    query.set('method', 'listDialogResByClassId');
    query.set('fixResClassId', id);
    frames['list'].location.href = 'xtResource.do?' + query.toString();
};
</script>
</body>
</html>
