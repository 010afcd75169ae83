(function () {
    if (window.DidipayBridge) {
        return;
    }
    var callbacks = {};
    var lastId = 0;
    window.DidipayBridge = {
        invoke: function (module, method, args, callback) {
            var id = ++lastId;
            if (typeof callback === 'function') {
                callbacks[id] = callback;
            }
            return prompt(JSON.stringify({module: module, method: method, arguments: args || [], id: id}));
        },
        callback: function (id, results) {
            var callback = callbacks[id];
            if (callback) {
                delete callbacks[id];
                callback.apply(null, results);
            }
        }
    };
})();
