/*
 * Binds or unbinds the current user's push alias. Each call builds an alias-only request and hands
 * it to TagAliasOperatorHelper with a new sequence number.
 */
package com.fenvitia.BeanLifeShop.base.util

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil

class PushAliasUtils {
    companion object{
        fun clearAlias(context: Context){
            // Stored user data is wiped before the unbind request goes out, whatever the request's
            // outcome.
            DataHelpUtil.getInstance().clearUserData()
            LogUtils.dTag("push_alias","clearAlias")
            val bean = TagAliasOperatorHelper.TagAliasBean()
            bean.action = 3 //执行删除别名的操作
            bean.isAliasAction = true //设置该操作是针对别名的操作
            // The shared counter is incremented before each request, so consecutive calls never
            // pass the same number.
            TagAliasOperatorHelper.sequence++
            TagAliasOperatorHelper.getInstance()
                .handleAction(context, TagAliasOperatorHelper.sequence, bean)
        }

        fun setAlias(context: Context){
            val bean = TagAliasOperatorHelper.TagAliasBean()
            var alias=""
            // The subject is the constant "1", so the first branch always runs and the alias is
            // the stored user id; the else branch is never reached.
            when ("1") {
                "1"->{
                    alias=DataHelpUtil.getInstance().id
                }
                else->{
                    alias=""
                }
            }
            bean.alias=alias
            // Logs the alias actually sent, which helps trace an empty or stale id.
            LogUtils.dTag("push_alias","setAlias->${bean.alias}")
            bean.action = 2  //执行设置别名的操作
            bean.isAliasAction = true //设置该操作是针对别名的操作,设置标签为false
            TagAliasOperatorHelper.sequence++
            TagAliasOperatorHelper.getInstance()
                    .handleAction(
                            context,
                            TagAliasOperatorHelper.sequence,
                            bean
                    )
        }
    }
}
