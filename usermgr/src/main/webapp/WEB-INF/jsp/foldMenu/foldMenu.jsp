<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>菜单</title>
<script>
function toggle(id, show) {
    var list = document.getElementById('u_' + id);
    if (list) list.style.display = show || list.style.display == 'none' ? '' : 'none';
}
// answer: url|current location; a url with newWindow=true opens in a new window
function openUrl(answer) {
    if (!answer) return;
    var bar = answer.indexOf('|');
    var url = bar < 0 ? answer : answer.substring(0, bar);
    if (url.indexOf('newWindow=true') >= 0) window.open(url);
    else parent.frames['contents'].location.href = url;
    var location = parent.document.getElementById('location');
    if (location) location.textContent = bar < 0 ? '' : answer.substring(bar + 1);
}
function clickMenu(id) {
    toggle(id);
    var request = new XMLHttpRequest();
    request.open('GET', 'foldMenu.do?method=getUrl&menuId=' + encodeURIComponent(id));
    request.overrideMimeType('text/plain; charset=GBK');
    request.onload = function () { openUrl(request.responseText); };
    request.send();
}
window.onload = function () {
    var links = document.getElementById('menus').getElementsByTagName('a');
    for (var i = 0; i < links.length; i++) {
        links[i].onclick = function () { clickMenu(this.id); return false; };
    }
    var layer = document.body.getAttribute('data-layer').split(',');
    for (var j = 0; j < layer.length; j++) toggle(layer[j], true);
    openUrl(document.body.getAttribute('data-first-page'));
};
</script>
</head>
<body data-first-page="<c:out value='${firstPage}'/>"
      data-layer="<c:out value='${defTopMenuId}'/><c:forEach items='${menuLayer}' var='id'>,<c:out value='${id}'/></c:forEach>">
<table id="menus">${menuHtml}</table>
</body>
</html>
