[[{"text":"上海市","abbreviated":"上海","value":310000},{"text":"江苏省","abbreviated":"江苏","value":320000}],
[[{"text":"上海市","value":310100}],[{"text":"南京市","value":320100},{"text":"苏州市","value":320500}]],
[[[{"text":"浦东新区","value":310115},{"text":"嘉定区","value":310114}]],[[{"text":"玄武区","value":320102}],[{"text":"昆山市","value":320583}]]]]
