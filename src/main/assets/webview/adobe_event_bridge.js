// Injected once a page has loaded: reports its touches to the viewer (touchstart, touchmove,
// touchend, touchcancel) with the scroll they propose, where the touch started and whether the
// page can scroll that way itself.
(function (isApi15) {
	var viewer = window.dpsViewer;
	if (!viewer || window.__dpsEventBridge) return;
	window.__dpsEventBridge = true;
	var start = null;

	function point(event) {
		var touch = (event.touches && event.touches[0]) || (event.changedTouches && event.changedTouches[0]) || event;
		return { x: Math.round(touch.clientX), y: Math.round(touch.clientY) };
	}

	function canScroll(element, dx, dy) {
		for (; element && element.nodeType === 1; element = element.parentNode) {
			if (element.hasAttribute('data-dps-scrollable')
				&& ((dy > 0 && element.scrollTop + element.clientHeight < element.scrollHeight) || (dy < 0 && element.scrollTop > 0)
				|| (dx > 0 && element.scrollLeft + element.clientWidth < element.scrollWidth) || (dx < 0 && element.scrollLeft > 0)))
				return true;
		}
		return false;
	}

	function report(type, event) {
		var now = point(event);
		var from = start || now;
		var dx = from.x - now.x, dy = from.y - now.y;
		var scrollable = isApi15 ? viewer.api15CanScroll(dx, dy, from.x, from.y) : canScroll(event.target, dx, dy);
		viewer.jsEvent(type, dx, dy, from.x, from.y, scrollable);
	}

	document.addEventListener('touchstart', function (event) { start = point(event); report('touchstart', event); }, true);
	document.addEventListener('touchmove', function (event) { report('touchmove', event); }, true);
	document.addEventListener('touchend', function (event) { report('touchend', event); start = null; }, true);
	document.addEventListener('touchcancel', function (event) { report('touchcancel', event); start = null; }, true);
})(VALUE_FROM_JAVA__IS_API_15);
