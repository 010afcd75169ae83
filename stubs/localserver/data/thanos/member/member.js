// Thanos page: member tab
define('@weex-component/member', function (require, exports, module) {
  module.exports = { data: function () { return { title: '会员' }; } };
});
