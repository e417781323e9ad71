<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资源分类</title>
<script>
var moving;
// moves the class under the chosen one, in the tree frame, then shows this list again
function move(resClassId) {
    moving = resClassId;
    window.open('xtResClass.do?method=listResClassTree');
}
function chosen(id) {
    parent.frames['tree'].location.href = 'xtResClass.do?method=changeLevel&sourceId=' + encodeURIComponent(moving)
        + '&objectId=' + encodeURIComponent(id);
    setTimeout(function () { location.reload(); }, 500);
}
</script>
</head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<c:choose><c:when test="${empty parentCls}"><p>请在分类树中选择一个分类。</p></c:when><c:otherwise>
<p>分类【<c:out value="${parentCls.resClassName}"/>】的下级分类</p>
<c:forEach items="${list}" var="cls">
<form action="xtResClass.do" method="post">
    <input type="hidden" name="xtResClass.resClassId" value="<c:out value='${parentCls.resClassId}'/>">
    <input type="hidden" name="selectedClsId" value="<c:out value='${parentCls.resClassId}'/>">
    编号 <input name="resClassId" value="<c:out value='${cls.resClassId}'/>" readonly>
    名称 <input name="resClassName" value="<c:out value='${cls.resClassName}'/>">
    <button type="submit" name="method" value="saveOrUpdate">保存</button>
    <button type="submit" name="method" value="delete" onclick="return confirm('确定删除？')">删除</button>
    <button type="button" onclick="move('<c:out value='${cls.resClassId}'/>')">移动到</button>
</form>
</c:forEach>
<form action="xtResClass.do" method="post">
    <input type="hidden" name="xtResClass.resClassId" value="<c:out value='${parentCls.resClassId}'/>">
    <input type="hidden" name="selectedClsId" value="<c:out value='${parentCls.resClassId}'/>">
    编号 <input name="resClassId"> 名称 <input name="resClassName">
    <button type="submit" name="method" value="saveOrUpdate">新增下级分类</button>
</form>
</c:otherwise></c:choose>
</body>
</html>
