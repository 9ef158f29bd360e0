/*
 * Read-only reply object, filled from JSON by field name because it has no setters. The nested
 * ScreeningStudentLocalEntity holds the student's name, card, age, sex, plan, school, grade, class
 * and id.
 */
package com.elsania.eyehealth.common.entity;

/**
 * Reply data of getScreeningStudentLocalInfoByCardNo: the student a scanned card belongs to.
 * Field names are the JSON keys.
 */
public class StudentEntity {
    /**
     * Null when the JSON has no screeningStudentLocal object, so check it before use.
     */
    private ScreeningStudentLocalEntity screeningStudentLocal;

    public ScreeningStudentLocalEntity getScreeningStudentLocal() {
        return screeningStudentLocal;
    }

    public static class ScreeningStudentLocalEntity {
        /**
         * 1 marks a spot-check student, whose results are confirmed before upload.
         */
        private int spotCheckFlag;
        private String studentName;
        private String cardNo;
        /**
         * An int, as are spotCheckFlag and sex, so a missing key reads as 0. For sex, that 0 means
         * not 1, so not male.
         */
        private int age;
        private String planCode;
        /**
         * 1 is male.
         */
        private int sex;
        private String gradeName;
        private String className;
        private String schoolName;
        /**
         * Kept as text, while age, sex and spotCheckFlag are ints.
         */
        private String studentId;

        public int getSpotCheckFlag() {
            return spotCheckFlag;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public int getAge() {
            return age;
        }

        public String getPlanCode() {
            return planCode;
        }

        public int getSex() {
            return sex;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getClassName() {
            return className;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getStudentId() {
            return studentId;
        }

        @Override
        public String toString() {
            // Logs only the fields that identify the card, school and class, plus the spot-check
            // flag. Age, sex, plan code and student id are left out.
            return "ScreeningStudentLocalEntity{" +
                    "cardNo='" + cardNo + '\'' +
                    ", studentName='" + studentName + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", gradeName='" + gradeName + '\'' +
                    ", className='" + className + '\'' +
                    ", spotCheckFlag=" + spotCheckFlag +
                    '}';
        }
    }
}
