/*
 * Loads the home question list and binds at most three entries to the question section. The
 * section is hidden when the list is empty or the request fails. Every outcome marks questions
 * loaded before updateEmptyState, and API errors also go through handleTokenExpired.
 */
package com.dralarel.module.main;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dralarel.common.net.JsonResponseHandler;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.model.Question;

import java.util.ArrayList;
import java.util.List;

class HomeQuestionCallback extends JsonResponseHandler {
	private final FRA_Home_New home;
	HomeQuestionCallback(final FRA_Home_New home) { this.home = home; }

	@Override
	public void onApiError(int errorCode, String errorMessage, String rawResponse) {
		DialogHelper.showToast(home.activity, errorMessage);
		home.markQuestionsLoaded();
		home.lnlQuestion.setVisibility(View.GONE);
		home.updateEmptyState();
		home.handleTokenExpired(errorCode);
	}

	@Override
	public void onData(String dataJson) {
		if (home.questionList != null) home.questionList.clear();
		home.questionList = JSON.parseArray(dataJson, Question.class);

		if (home.questionList == null || home.questionList.size() == 0) {
			home.lnlQuestion.setVisibility(View.GONE);
		} else {
			// Lists of three or fewer are bound as they are; longer lists are cut to indexes 0 to
			// 2. So five questions bind the first three, while questionList keeps all five.
			if (home.questionList.size() <= 3) {
				home.bindQuestions(home.questionList);
			} else {
				List<Question> mQList = new ArrayList<>();
				for (int i = 0; i <= 2; i++) mQList.add(home.questionList.get(i));
				home.bindQuestions(mQList);
			}
			home.lnlQuestion.setVisibility(View.VISIBLE);
		}

		home.markQuestionsLoaded();
		home.updateEmptyState();
	}

	@Override
	public void onHttpFailure(String msg) {
		home.markQuestionsLoaded();
		home.lnlQuestion.setVisibility(View.GONE);
		home.updateEmptyState();
	}
}
