// Thanos page: station detail
define('@weex-component/station', function (require, exports, module) {
  module.exports = { data: function () { return { title: '电站' }; } };
});
