// Thanos page: the degraded home
define('@weex-component/home', function (require, exports, module) {
  module.exports = { data: function () { return { title: '首页' }; } };
});
