<div class="treePick" id="${(id!"")?html}" pickType="${(pickType!"")?html}" treeId="${(treeId!"")?html}" isSingle="${(isSingle!false)?string("true", "false")}" callBackFun="${(callBackFun!"")?html}">
