/*
 * Envelope for one page of SubjectEntity records: the nested data holds that page's list together
 * with a separate total count.
 */
package com.dorlaro.szbjiaokao.leon.result;

import com.dorlaro.szbjiaokao.entity.SubjectEntity;

import java.util.List;

// 题目分页列表
public class SubjectResult extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private List<SubjectEntity> list;

        /**
         * Primitive int, so a reply without a total field leaves it 0, while a reply without a
         * list field leaves list null.
         */
        private int total;

        public List<SubjectEntity> getList() {
            return list;
        }

        public void setList(List<SubjectEntity> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
