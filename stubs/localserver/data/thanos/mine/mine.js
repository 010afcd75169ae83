// Thanos page: mine tab
define('@weex-component/mine', function (require, exports, module) {
  module.exports = { data: function () { return { title: '我的' }; } };
});
