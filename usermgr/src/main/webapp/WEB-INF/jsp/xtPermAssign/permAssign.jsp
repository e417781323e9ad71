<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>权限</title>
<script>
// resId,operId#resId,operId#...; a resource with no operation ticked gives resId,NULL
function collect(form) {
    var perms = [], rows = form.querySelectorAll('tr[data-res]');
    for (var i = 0; i < rows.length; i++) {
        var resId = rows[i].getAttribute('data-res'), boxes = rows[i].querySelectorAll('input:checked');
        if (boxes.length == 0) perms.push(resId + ',NULL');
        for (var j = 0; j < boxes.length; j++) perms.push(resId + ',' + boxes[j].value);
    }
    form.remultiValues.value = perms.join('#');
}
</script>
</head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtPermAssign.do" method="post" onsubmit="collect(this)">
    <input type="hidden" name="method" value="excAssign">
    <input type="hidden" name="roleId" value="<c:out value='${roleId}'/>">
    <input type="hidden" name="resClassId" value="<c:out value='${resClassId}'/>">
    <input type="hidden" name="remultiValues">
    <table border="1">
    <tr><th>资源</th><th>读</th><th>写</th><th>执行</th></tr>
    <c:forEach items="${permsView}" var="perm">
    <tr data-res="<c:out value='${perm.resId}'/>"><td><c:out value="${perm.resName}"/></td>
    <td><input type="checkbox" value="R" ${perm.operReadId == '1' ? 'checked' : ''}></td>
    <td><input type="checkbox" value="W" ${perm.operWriteId == '1' ? 'checked' : ''}></td>
    <td><input type="checkbox" value="E" ${perm.operExecuteId == '1' ? 'checked' : ''}></td></tr>
    </c:forEach>
    </table>
    <p><input type="submit" value="保存"></p>
</form>
</body>
</html>
