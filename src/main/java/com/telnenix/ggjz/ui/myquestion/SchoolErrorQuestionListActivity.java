/*
 * Shows a paged list of a school's wrong-answer questions for one grade and subject, filtered by a
 * tree of knowledge points. initData calls getNode, which fetches the knowledge tree, builds it
 * into flNode and then calls getData for the first page of questions. Pulling up from the list's
 * end and tapping a tree node both call getData, and they share the page, nodeId and data fields.
 * The scroll callbacks show a "current/total" page label, which uses the same page size of 6 that
 * getData requests.
 */
package com.telnenix.ggjz.ui.myquestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenix.ggjz.BaseActivity;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.application.ProjectApp;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.adapter.TestQuestionAdapter;
import com.telnenix.ggjz.ui.model.Grade;
import com.telnenix.ggjz.ui.model.KnowledgeNode;
import com.telnenix.ggjz.ui.model.PageList;
import com.telnenix.ggjz.ui.model.Subject;
import com.telnenix.ggjz.ui.model.TestQuestion;
import com.telnenix.ggjz.utils.CommonUtils;
import com.telnenix.ggjz.utils.StringUtil;
import com.telnenix.ggjz.widget.tree.AndroidTreeView;
import com.telnenix.ggjz.widget.tree.TreeNode;
import com.telnenix.ggjz.widget.tree.holder.NodeHolder;
import com.telnenix.ggjz.widget.tree.holder.NodeHolderOnClickListener;
import com.telnenix.ggjz.widget.tree.holder.NodeLeafHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 错题集合
 */

public class SchoolErrorQuestionListActivity extends BaseActivity implements AbsListView.OnScrollListener, NodeHolderOnClickListener {

    @Bind(R.id.flNode)
    FrameLayout flNode;//节点 fram
    @Bind(R.id.listView)
    PullToRefreshListView ptrListView;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;
    @Bind(R.id.page_tv)
    TextView pageTv;

    private Grade grade;
    private Subject subject;
    // 树状目录
    private AndroidTreeView tView;
    /**
     * An empty value sends no nodeId, so all questions for the grade and subject are requested;
     * onClick sets it to the tapped node.
     */
    private String nodeId = "";
    /**
     * 1-based index of the next page to request; getData advances it only after a non-empty page,
     * and onClick resets it to 1.
     */
    private int page = 1;
    /** Counts question requests so that only the response to the most recent one is merged. */
    private int requestSeq = 0;
    /**
     * Page count reported by the server; it caps the page number that onScroll shows.
     */
    private int totalPage = 0;

    private List<KnowledgeNode> nodeList = new ArrayList<>();
    /**
     * The adapter holds this same list, so getData changes it in place and then notifies the
     * adapter.
     */
    private List<TestQuestion> data = new ArrayList<>();
    private TestQuestionAdapter adapter;
    private ListView listView;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_school_error_question_list;
    }

    /**
     * The extra keys must match the ones initView reads, or grade and subject come back null and
     * initView fails when it builds the title.
     */
    public static void actionStart(Context context, Grade grade, Subject subject) {
        Intent intent = new Intent(context, SchoolErrorQuestionListActivity.class);
        intent.putExtra("bundle_grade", grade);
        intent.putExtra("bundle_subject", subject);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Intent intent = getIntent();
        grade = (Grade) intent.getSerializableExtra("bundle_grade");
        subject = (Subject) intent.getSerializableExtra("bundle_subject");

        listView = ptrListView.getRefreshableView();
        ptrListView.setShowIndicator(false);
        // Only pulling up from the bottom triggers a refresh, and that refresh appends the next
        // page rather than reloading.
        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mTitleBar.setTitle(getString(R.string.main_home_text11) + " - " + grade.getGradeName() + " - " + subject.getSubjectName());
    }

    @Override
    protected void initListener() {
        //刷新监听
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter and scroll listener are attached before getNode, because its callback ends
        // in getData, which fills this adapter.
        adapter = new TestQuestionAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        getNode();
    }

    /**
     * 获取知识点
     */
    private void getNode() {
        RequestParams params = new RequestParams();
        params.add("gradeCode", grade.getGradeCode());
        params.add("subjectCode", subject.getSubjectCode());

        httpClient.post("/question/GetSchoolErrorQuestionNode", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的成绩", rawJsonResponse);
                // The body is parsed a second time with a full generic type, because the handler's
                // typed response only carries a String payload.
                BaseResult<List<KnowledgeNode>> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<List<KnowledgeNode>>>() {
                });

                if (baseResult.isSucced()) {
                    nodeList = baseResult.getD();
                    // With no knowledge points, the tree and the list are hidden and the empty
                    // view is shown; setTree and getData still run, and getData decides the final
                    // visibility from the questions it gets.
                    if (nodeList.size() == 0) {
                        ptrListView.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        flNode.setVisibility(View.GONE);
                    } else {
                        flNode.setVisibility(View.VISIBLE);
                        ptrListView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                    // The tree is built before questions are loaded; on this first load nodeId is
                    // still empty, so the first page is unfiltered.
                    setTree();

                    getData();
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", statusCode + "");
            }

            @Override
            public void onStart() {
                super.onStart();

                showDialog("数据加载……");
            }

            @Override
            public void onFinish() {
                super.onFinish();

                dismissDialog();
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.add("gradeCode", grade.getGradeCode());
        params.add("subjectCode", subject.getSubjectCode());
        if (StringUtil.isNotEmpty(nodeId)) {
            params.add("nodeId", nodeId);
        }
        // A pageSize of 6 must stay equal to the divisor in onScroll, or the page label will be
        // wrong.
        params.put("pageIndex", page);
        params.put("pageSize",6);

        final int seq = ++requestSeq;
        httpClient.post("/question/GetSchoolErrorQuestion", params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("我的成绩", rawJsonResponse);
                if (seq != requestSeq) {
                    return;
                }
                BaseResult<PageList<TestQuestion>> baseResult = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<PageList<TestQuestion>>>() {
                });

                if (baseResult.isSucced()) {
                    // Page 1 means a fresh query (first load or a new node), so old rows are
                    // cleared; later pages are appended.
                    if (page == 1) {
                        data.clear();
                    }
                    data.addAll(baseResult.getD().getList());
                    totalPage = baseResult.getD().getPc();
                    // The page index advances only when rows arrived. After the last page, for
                    // example with pc = 3, page becomes 4; fetching 4 returns nothing, a toast
                    // reports that loading is finished, and page stays 4.
                    if (!baseResult.getD().getList().isEmpty()) {
                        page++;
                    } else {
                        if (data.isEmpty()) {
                            CommonUtils.showToast("暂无数据");
                        } else {
                            CommonUtils.showToast("数据加载完毕");
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // The empty view and the list are switched on the accumulated list, not on the
                    // page just received.
                    if (data.size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        ptrListView.setVisibility(View.GONE);
                    } else {
                        ptrListView.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    CommonUtils.showToast(baseResult.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败", statusCode + "");
            }

            @Override
            public void onStart() {
                super.onStart();

                showDialog("数据加载……");
            }

            @Override
            public void onFinish() {
                super.onFinish();

                dismissDialog();
                // The pull-to-refresh widget is released in onFinish, so it stops spinning on
                // failure as well as on success.
                ptrListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        ProjectApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ProjectApp.removeActivity(this);
    }

    /**
     * 设置树
     */
    private void setTree() {
        // Old tree views are removed first, so a rebuild doesn't stack a second tree on the first;
        // with no nodes the frame is left empty.
        flNode.removeAllViews();
        if (nodeList != null && nodeList.size() != 0) {
            TreeNode root = TreeNode.root();
            setChildTree(root, nodeList);

            tView = new AndroidTreeView(this, root);
            tView.setDefaultAnimation(true);
            // Auto toggle is off and every node is expanded, so a tap reaches onClick as a filter
            // choice instead of folding the branch.
            tView.setUseAutoToggle(false);
            tView.setDefaultContainerStyle(R.style.tree_click, true);
            flNode.addView(tView.getView());
            tView.expandAll();
        }
    }

    /**
     * 递归子节点
     */
    private void setChildTree(TreeNode rootTree, List<KnowledgeNode> data) {
        // Depth-first recursion keeps the server's order at each level; a null children list ends
        // that branch.
        if (data != null) {
            for (KnowledgeNode knowledgeNode : data) {
                TreeNode node = getTreeNode(knowledgeNode);
                rootTree.addChild(node);
                setChildTree(node, knowledgeNode.getChildren());
            }
        }
    }

    /**
     * 获得树节点布局
     */
    private TreeNode getTreeNode(KnowledgeNode knowledgeNode) {
        // Nodes with at least one child get the branch holder; empty or null children get the leaf
        // holder. Both report taps to this activity's onClick.
        return knowledgeNode.getChildren() != null && knowledgeNode.getChildren().size() > 0
                ? new TreeNode(knowledgeNode).setViewHolder(new NodeHolder(this, this))
                : new TreeNode(knowledgeNode).setViewHolder(new NodeLeafHolder(this, this));
    }

    @Override
    public void onClick(KnowledgeNode knowledgeNode) {
        // Resetting page to 1 makes getData clear the old rows and load the first page for the
        // selected node.
        nodeId = knowledgeNode.getId();
        page = 1;
        getData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                pageTv.setVisibility(View.GONE);
                break;
            // 当滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                pageTv.setVisibility(View.VISIBLE);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                pageTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Zero-based position of the last visible row. For example, with firstVisibleItem 5 and 4
        // visible rows, lastIndex is 8; 8 % 6 isn't 0, so pageNo is 8 / 6 + 1 = 2.
        int lastIndex = firstVisibleItem + visibleItemCount - 1;
        int pageNo = 0;
        if (lastIndex % 6 == 0) {
            pageNo = lastIndex / 6;
        } else {
            pageNo = lastIndex / 6 + 1;
        }
        // The value is capped at the server's page count; before any data arrives, totalPage is 0
        // and the label reads "0/0".
        if (pageNo > totalPage) {
            pageNo = totalPage;
        }
        //修改当前页数
        pageTv.setText(pageNo + "/" + totalPage);
    }
}
