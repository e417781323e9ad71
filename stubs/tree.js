/*
 * Stand-in for the tree widget that the XML of the *Tree* service methods is written for (the
 * widget itself is not part of this program):
 *   <tree id='0'><item id='..' text='..' checked='1'>..nested items..</item></tree>
 * new TreeView(containerId, checkboxes) renders the XML given to loadXML as plain nested lists, of
 * links or, with checkboxes, of checkboxes (ticked where the item is checked); a click on an
 * entry calls onClick(id, text); getCheckedIds() gives the ticked ids, comma-separated.
 */
function TreeView(containerId, checkboxes) {
    this.container = document.getElementById(containerId);
    this.checkboxes = checkboxes;
    this.onClick = null;
}

TreeView.prototype.loadXML = function (xml) {
    var doc = new DOMParser().parseFromString(xml, 'text/xml');
    this.container.innerHTML = '';
    this.container.appendChild(this.renderItems(doc.documentElement));
};

TreeView.prototype.renderItems = function (parent) {
    var tree = this;
    var ul = document.createElement('ul');
    for (var node = parent.firstChild; node; node = node.nextSibling) {
        if (node.nodeName !== 'item') {
            continue;
        }
        var li = document.createElement('li');
        var id = node.getAttribute('id');
        var text = node.getAttribute('text') || '';
        if (this.checkboxes) {
            var box = document.createElement('input');
            box.type = 'checkbox';
            box.value = id;
            box.checked = node.hasAttribute('checked');
            li.appendChild(box);
        }
        var link = document.createElement('a');
        link.href = '#';
        link.appendChild(document.createTextNode(text));
        link.onclick = (function (itemId, itemText) {
            return function () {
                if (tree.onClick) {
                    tree.onClick(itemId, itemText);
                }
                return false;
            };
        })(id, text);
        li.appendChild(link);
        li.appendChild(this.renderItems(node));
        ul.appendChild(li);
    }
    return ul;
};

TreeView.prototype.getCheckedIds = function () {
    var ids = [];
    var boxes = this.container.getElementsByTagName('input');
    for (var i = 0; i < boxes.length; i++) {
        if (boxes[i].checked) {
            ids.push(boxes[i].value);
        }
    }
    return ids.join(',');
};
