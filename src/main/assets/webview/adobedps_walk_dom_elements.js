// Injected once a page has loaded: marks the elements that scroll their own content, which the
// event bridge asks about.
(function () {
	var elements = document.getElementsByTagName('*');
	for (var i = 0; i < elements.length; i++) {
		var style = window.getComputedStyle(elements[i]);
		if (/(auto|scroll)/.test(style.overflow + style.overflowX + style.overflowY))
			elements[i].setAttribute('data-dps-scrollable', 'true');
	}
})();
