/*
 * Parses server JSON replies into strings, flags and model objects, and turns models into request
 * parameters. Most replies are read through a top-level "data" key, either as a string, an object
 * or an array of objects. The generic methods map JSON keys onto a model's declared fields by name
 * through its setXxx(String) methods, using setter and toUpperCaseFirstOne. Other methods read
 * fixed keys into list entry types. JSON errors are printed and swallowed, so callers get "",
 * false, null or a possibly partial list instead of an exception.
 */
package com.example.homejob.httpClint;

import com.example.homejob.bean.ImModel;
import com.example.homejob.entiy.CityGroup;
import com.example.homejob.entiy.JobClassess;
import com.example.homejob.entiy.StudentListData;
import com.example.homejob.entiy.TeacherListData;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *解析netwrok
 */
public class SetGetJson {
	private static final String TAG = "homejob";

	/**
	 * json获取msg
	 * 
	 * @param datas
	 * @return
	 */
	public static String getMsg(String datas) {
		// Returns the top-level "msg" when it is non-empty. optString gives "" for a missing key,
		// and malformed input is printed and also ends in "".
		try {
			JSONObject root2;
			root2 = new JSONObject(datas);
			String datasmsg = root2.optString("msg");
			if (!datasmsg.equals("")) {
				return datasmsg;
			} else if (datasmsg != null && !datasmsg.equals("")) {
				JSONObject root = new JSONObject(datasmsg);
				String datasstate = root.optString("state");
				if (datasstate.equals("error")) {
					return root.optString("error");
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * json获取data
	 * 
	 * @param datas
	 * @return
	 */
	public static String getData(String datas) {
		// optString returns the text of the "data" value even when it is an object or array, so
		// callers can parse that text again; a missing key or bad JSON gives "".
		try {
			JSONObject root2;
			root2 = new JSONObject(datas);
			String data = root2.optString("data");
			if (!data.equals("")) {
				return data;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**json获取yes or not
	 * 
	 * @param datas
	 * @return
	 */
	public static boolean getResult(String datas) {
		// Only "yes" gives true; "no", any other value, a missing key or unparsable input all give
		// false.
		try {
			JSONObject root = new JSONObject(datas);
			String result = root.optString("result");
			if (result.equals("no")) {
				return false;
			} else if (result.equals("yes")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 更换头像
	 * @param datas
	 * @return
	 */
	public static boolean getChange(String datas) {
		// True only when "result" is "yes"; any other value or a parse failure gives false.
		try {
			JSONObject root = new JSONObject(datas);
			String result = root.optString("result");
			if (result.equals("yes")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * json获取result字段
	 * @param datas
	 * @return
	 */
	public static String getMsgisrepeat(String datas) {
		// Returns null only when parsing fails; a reply without "result" gives "" from optString.
		String result = null;
		JSONObject root2;
		try {
			root2 = new JSONObject(datas);
			result = root2.optString("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * json list
	 * 
	 * @param model
	 * @param datas
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T extends ImModel> List<T> getListjson(ImModel model,
			String datas) {
		// getJSONArray throws when "data" is missing or not an array, so the method returns null
		// in that case rather than an empty list.
		JSONObject root2;
		try {
			root2 = new JSONObject(datas);
			JSONArray data = root2.getJSONArray("data");
			List<T> ts = new ArrayList<T>();
			for (int i = 0; i < data.length(); i++) {
				Class<? extends ImModel> modelClass = model
						.getClass();
				Field[] fields = modelClass.getDeclaredFields();
				JSONObject json = data.getJSONObject(i);
				// A new instance of the model's runtime class is made for each element, so the
				// class needs an accessible no-argument constructor; otherwise the exception lands
				// below and the whole call returns null.
				Object temp = modelClass.newInstance();
				for (int j = 0; j < fields.length; j++) {

					// Each declared field is filled from the key of the same name; for example,
					// field messageName leads to setMessageName(json.optString("messageName")). A
					// missing key sets "", and a field without a String setter is skipped by
					// setter with a printed error.
					setter(temp, fields[j].getName(),
							json.optString(fields[j].getName()), String.class);
				}
				ts.add((T) temp);
			}
			return ts;

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * json获取data对象
	 * 
	 * @param model
	 * @param datas
	 * @return
	 */
	public static ImModel getjson(ImModel model, String datas) {

		JSONObject root;
		try {
			root = new JSONObject(datas);
			// The same field-by-name mapping as getListjson, applied to a single object under
			// "data"; a missing or non-object "data" gives null.
			JSONObject data = root.getJSONObject("data");
			Class<? extends ImModel> modelClass = model
					.getClass();
			Field[] fields = modelClass.getDeclaredFields();
			Object temp = modelClass.newInstance();
			for (int j = 0; j < fields.length; j++) {
				setter(temp, fields[j].getName(),
						data.optString(fields[j].getName()), String.class);
			}
			return (ImModel) temp;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		return null;
	}
	

	/**
	 * 将对象转化成RequestParams 用于 网络传送
	 * 
	 * @param model
	 * @return
	 */
	public static RequestParams setjson(ImModel model) {
		// Each declared field of the model becomes one parameter keyed by the field's name. A
		// field that reflection cannot read, such as a private one, raises IllegalAccessException;
		// that field is printed and left out, and the loop goes on.
		RequestParams params = new RequestParams();

		Class<? extends ImModel> modelClass = model
				.getClass();
		Field[] fields = modelClass.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			try {
				params.put(fields[i].getName(), fields[i].get(model));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return params;

	}

	/**
	 * 调用setter方法赋值
	 * 
	 * @param obj
	 * @param att
	 * @param value
	 * @param type
	 */
	public static void setter(Object obj, String att, Object value,
			Class<?> type) {
		// Looks up only methods declared on the object's own class with exactly the given
		// parameter type; for example, att "isTop" and String.class call setIsTop(String). Any
		// failure, such as a missing method, is printed and ignored.
		try {
			String name = toUpperCaseFirstOne(att);
			Method method = obj.getClass().getDeclaredMethod("set" + name,
					type);
			method.invoke(obj, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 首字母转化成大写
	 * 
	 * @param s
	 * @return
	 */
	public static String toUpperCaseFirstOne(String s) {
		// Needs a non-empty string, since charAt(0) throws on "". For example, "studentName"
		// becomes "StudentName", and a name already starting in upper case is returned unchanged.
		if (Character.isUpperCase(s.charAt(0)))
			return s;
		else
			return (new StringBuilder())
					.append(Character.toUpperCase(s.charAt(0)))
					.append(s.substring(1)).toString();
	}
	/**
	 * 获取城市json列表
	 */
	public static List<CityGroup> getCityListjson(String datas) {
		// Flattens the groups into one entry per city; for example,
		// {"Citysort":"B","Cityname":["X","Y"]} gives two entries, both with sort key "B". A group
		// without a "Cityname" array adds nothing.
		List<CityGroup> list_city=new ArrayList<CityGroup>();
		try {
		JSONObject root = new JSONObject(datas);
		JSONArray data = root.getJSONArray("data");
			for ( int i=0;i<data.length();i++){
				JSONObject json = data.getJSONObject(i);
				// getString throws when "Citysort" is missing, which ends the loop; the list is
				// declared before the try, so the entries added so far are still returned.
				String  Namesort=json.getString("Citysort");
				JSONArray citydata = json.optJSONArray("Cityname");
				if (citydata!=null){
					for (int j = 0; j <citydata.length(); j++) {
						CityGroup citygroup=new CityGroup();
						String cityname = citydata.optString(j);
						citygroup.setNamesort(Namesort);
						citygroup.setCitydata(cityname);
						list_city.add(citygroup);
					}
				}
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_city;
	}
	/**
	 * 获取教师列表json
	 * @param datas
	 * @return
	 * @throws JSONException
	 */
	public static List<TeacherListData> getTeacherList(String datas) throws JSONException{
		List<TeacherListData> list_teacher=new ArrayList<TeacherListData>();
		try {
			JSONObject root = new JSONObject(datas);
			// optJSONArray gives null when "data" is missing or not an array, and the result is
			// then an empty list. The declared JSONException is caught inside, so callers only see
			// it in the signature.
			JSONArray  data = root.optJSONArray("data");
			if (data!=null){
				for ( int j=0;j<data.length();j++){
					  TeacherListData teacherData=new TeacherListData(); 
					  JSONObject json = data.getJSONObject(j);
					  teacherData.setTeacherId(json.optString("teacherId"));
					  teacherData.setTearcherImage(json.optString("tearcherImage"));
					  // optDouble yields NaN for a missing or non-numeric coordinate, so callers
					  // must check for NaN before placing a marker or measuring a distance.
					  teacherData.setTeacherLng(json.optDouble("teacherLng"));
					  teacherData.setTeacherLat(json.optDouble("teacherLat"));
					  teacherData.setMessageName(json.optString("messageName"));
					  teacherData.setCoachSubject(json.optString("coachSubject"));
					  teacherData.setTeacherClassfees(json.optString("teacherClassfees"));
					  teacherData.setTeacherPubdate(json.optString("teacherPubdate"));
					  teacherData.setIsCollege(json.optString("isCollege"));
					  teacherData.setIsTop(json.optString("isTop"));
					  teacherData.setIsCELTYL(json.optString("isCELTYL"));
					  teacherData.setIsVip(json.optString("isVip"));
					  teacherData.setSex(json.optString("sex"));
					  list_teacher.add(teacherData);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_teacher;
	}
	/**
	 * 教师列表选择科目
	 * @param datas
	 * @return
	 * @throws JSONException
	 */
	public static List<JobClassess> getSelectSubject(String datas) throws JSONException{
		List<JobClassess> list_jobclasses=new ArrayList<JobClassess>();
		try {
			JSONObject root = new JSONObject(datas);
			JSONArray  data = root.optJSONArray("data");
			if (data!=null){
				// The loop runs one step past the array so that the last entry is a synthetic
				// choice with an empty ID and the label "全部". For example, 3 subjects give 4
				// entries, with index 3 being the synthetic one. With no "data" array, the list is
				// empty and has no such entry.
				for ( int j=0;j<data.length()+1;j++){
					  JobClassess jobclassess=new JobClassess(); 
					  if (j==data.length()){
						  jobclassess.setJobclassesID("");
						  jobclassess.setJobclassname("全部");
					  }else {
						  JSONObject json = data.getJSONObject(j);
						  jobclassess.setJobclassesID(json.optString("subjectId"));
						  jobclassess.setJobclassname(json.optString("subject"));
					  }
					  list_jobclasses.add(jobclassess);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_jobclasses;
	}
	/**
	 * 获取学生列表json
	 * @param datas
	 * @return
	 * @throws JSONException
	 */
	public static List<StudentListData> getStudentList(String datas) throws JSONException{
		List<StudentListData> list_student=new ArrayList<StudentListData>();
		try {
			JSONObject root = new JSONObject(datas);
			// Same handling as getTeacherList, but with fewer keys; missing strings become "" and
			// missing coordinates become NaN.
			JSONArray  data = root.optJSONArray("data");
			if (data!=null){
				for ( int j=0;j<data.length();j++){
					  StudentListData studentData=new StudentListData(); 
					  JSONObject json = data.getJSONObject(j);
					  studentData.setStudentId(json.optString("studentId"));
					  studentData.setStudentImage(json.optString("studentImage"));
					  studentData.setStudentLng(json.optDouble("studentLng"));
					  studentData.setStudentLat(json.optDouble("studentLat"));
					  studentData.setMessageName(json.optString("messageName"));
					  studentData.setAskSubject(json.optString("askSubject"));
					  studentData.setStudentClassfees(json.optString("studentClassfees"));
					  studentData.setStudentPubdate(json.optString("studentPubdate"));
					  studentData.setIsTop(json.optString("isTop"));
					  list_student.add(studentData);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_student;
	}

	/**
	 * @param datas
	 * @return
	 */
	public static String getOrderid(String datas) {
		JSONObject root ;
		String orderid=null;
		try {
			root  = new JSONObject(datas);
		
				// optString turns a numeric 0 into "0", so both 0 and "0" as "ret" count as
				// success. Success then needs data.order_id; if that is missing, getString throws
				// and the method returns null, just as for any other "ret".
				String ret=root.optString("ret");
				if (ret.equals("0")){
					 JSONObject data = root.getJSONObject("data");
					 orderid=data.getString("order_id");
				 }else {
					 orderid=null;
				 }
			 
		  } catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		
		return orderid;
	}
	/**
	 * 
	 * @param datas
	 * @return
	 */
	public static boolean getRet(String datas) {
		JSONObject root ;
		boolean ret=false;
		try {
			root  = new JSONObject(datas);
		
				// True only when "ret" reads as "0", whether as a number or a string; a parse
				// failure leaves the default false.
				String state=root.optString("ret");
				if (state.equals("0")){
					 ret=true;
				 }
			 
		  } catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		
		return ret;
	}
	/***
	 * 学历
	 * @param datas
	 * @return
	 * @throws JSONException
	 */
	public static List<JobClassess> getEducation(String datas) throws JSONException{
		List<JobClassess> list_jobclasses=new ArrayList<JobClassess>();
		try {
			JSONObject root = new JSONObject(datas);
			JSONArray  data = root.optJSONArray("data");
			if (data!=null){
				// Built like getSelectSubject: the extra last step appends an entry with an empty
				// ID and the label "不限" after the education options from "data".
				for ( int j=0;j<data.length()+1;j++){
					  JobClassess jobclassess=new JobClassess(); 
					  if (j==data.length()){
						  jobclassess.setJobclassesID("");
						  jobclassess.setJobclassname("不限");
					  }else {
						  JSONObject json = data.getJSONObject(j);
						  jobclassess.setJobclassesID(json.optString("educationId"));
						  jobclassess.setJobclassname(json.optString("education"));
					  }
					  list_jobclasses.add(jobclassess);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_jobclasses;
	}
	/**性质
	 * @param datas
	 * @return
	 * @throws JSONException
	 */
	public static List<JobClassess> getTeachernature(String datas) throws JSONException{
		List<JobClassess> list_jobclasses=new ArrayList<JobClassess>();
		try {
			JSONObject root = new JSONObject(datas);
			JSONArray  data = root.optJSONArray("data");
			if (data!=null){
				// Unlike the subject and education lists, this list gets no synthetic trailing
				// entry; it holds exactly one entry per array element.
				for ( int j=0;j<data.length();j++){
					  JobClassess jobclassess=new JobClassess(); 
					  JSONObject json = data.getJSONObject(j);
					  jobclassess.setJobclassesID(json.optString("teachernatureId"));
					  jobclassess.setJobclassname(json.optString("teachernature"));
					  list_jobclasses.add(jobclassess);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_jobclasses;
	}
	/**费用
	 * @param datas
	 * @return
	 * @throws JSONException
	 */
	public static List<JobClassess> getClassfees(String datas) throws JSONException{
		List<JobClassess> list_jobclasses=new ArrayList<JobClassess>();
		try {
			JSONObject root = new JSONObject(datas);
			JSONArray  data = root.optJSONArray("data");
			if (data!=null){
				// One entry per element of "data", with no added trailing choice; the ID comes
				// from "classfeesId" and the label from "classfees".
				for ( int j=0;j<data.length();j++){
					  JobClassess jobclassess=new JobClassess(); 
					  JSONObject json = data.getJSONObject(j);
					  jobclassess.setJobclassesID(json.optString("classfeesId"));
					  jobclassess.setJobclassname(json.optString("classfees"));
					  list_jobclasses.add(jobclassess);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list_jobclasses;
	}
}
