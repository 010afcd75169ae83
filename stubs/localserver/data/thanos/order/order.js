// Thanos page: order tab
define('@weex-component/order', function (require, exports, module) {
  module.exports = { data: function () { return { title: '订单' }; } };
});
