<%-- Renders the tree XML of the request attribute named by treeVar (default treeStr) into
     <div id="tree"> through the tree stand-in; the page sets tree.onClick. --%>
<script src="stubs/tree.js"></script>
<div id="tree"></div>
<script type="text/xml" id="treeXml">${requestScope[empty treeVar ? "treeStr" : treeVar]}</script>
<script>
var tree = new TreeView('tree', ${treeCheckboxes == true});
tree.loadXML(document.getElementById('treeXml').textContent);
</script>
